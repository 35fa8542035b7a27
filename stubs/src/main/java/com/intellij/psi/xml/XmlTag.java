// Stand-in for the IDE platform's XmlTag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares only three of the platform's XmlTag methods.
 */
public interface XmlTag extends XmlElement {
  @NotNull
  String getName();

  @NotNull
  String getLocalName();

  @Nullable
  String getAttributeValue(@NotNull String qualifiedName);
}
