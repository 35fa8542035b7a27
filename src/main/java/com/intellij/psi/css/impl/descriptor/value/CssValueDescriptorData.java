package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.Nullable;

/**
 * How often a value may occur. The factory's calls pass null for the three untyped references and nothing reads
 * the two flags or the parent, so only the quantifiers are kept; a maximum of -1 means no limit.
 */
public class CssValueDescriptorData {
  private final int myMinOccur;
  private final int myMaxOccur;

  public CssValueDescriptorData(boolean flag1, int minOccur, int maxOccur, @Nullable Object reference1, @Nullable Object reference2,
                                @Nullable CssValueDescriptor parent, @Nullable Object reference3, boolean flag2) {
    myMinOccur = minOccur;
    myMaxOccur = maxOccur;
  }

  public int getMinOccur() {
    return myMinOccur;
  }

  public int getMaxOccur() {
    return myMaxOccur;
  }
}
