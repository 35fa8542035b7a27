/*
 * Value descriptor that collects child descriptors. create builds an empty group from shared data,
 * occurrence bounds, an optional separator and a combination type, and addChild then appends the
 * children one at a time. Readers get the children from getChildren and the type and bounds from
 * their getters.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group of values, in the order they were added.
 */
public class CssGroupValue extends CssValueDescriptor {
  /**
   * ALL: every child, in order.
   */
  public enum Type {
    ALL
  }

  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;
  @Nullable private final CssValueDescriptor mySeparator;
  @NotNull private final Type myType;
  /**
   * Grows through addChild and never shrinks; duplicates are kept, so adding one child twice lists
   * it twice.
   */
  private final List<CssValueDescriptor> myChildren = new ArrayList<>();

  private CssGroupValue(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData,
                        @Nullable CssValueDescriptor separator, @NotNull Type type) {
    myCommonData = commonData;
    myValueData = valueData;
    mySeparator = separator;
    myType = type;
  }

  @NotNull
  public static CssGroupValue create(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData,
                                     boolean flag, @Nullable CssValueDescriptor separator, @NotNull Type type) {
    return new CssGroupValue(commonData, valueData, separator, type);
  }

  public void addChild(@NotNull CssValueDescriptor child) {
    myChildren.add(child);
  }

  @NotNull
  public List<CssValueDescriptor> getChildren() {
    // Read-only view over the live list: children added later appear in a list that was already
    // returned, and any change made through the view throws UnsupportedOperationException.
    return Collections.unmodifiableList(myChildren);
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @NotNull
  public CssValueDescriptorData getValueData() {
    return myValueData;
  }
}
