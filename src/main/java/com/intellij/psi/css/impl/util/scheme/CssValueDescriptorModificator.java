/*
 * Static helpers that the descriptor factory calls to get a value descriptor for a new parent or
 * new quantifiers. As written, each returns a newly constructed CssValueDescriptor.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssValueDescriptorModificator {
  @NotNull
  public static CssValueDescriptor withParent( @NotNull CssValueDescriptor descriptor, @Nullable CssValueDescriptor newParent) {
    return new CssValueDescriptor();
  }

  @NotNull
  public static CssValueDescriptor withQuantifiers(@NotNull CssValueDescriptor descriptor, final int minOccur, final int maxOccur, final boolean commaSeparated) {
    return new CssValueDescriptor();
  }
}
