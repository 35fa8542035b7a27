// Stand-in for the IDE platform's XmlAttributeDescriptorEx: an attribute descriptor told when its target is renamed.
package com.intellij.xml.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttributeDescriptorEx {
  @Nullable
  String handleTargetRename(@NotNull String newTargetName);
}
