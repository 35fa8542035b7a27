// Stand-in for the IDE platform's XmlAttributeDescriptorsProvider: adds attributes to tags.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public interface XmlAttributeDescriptorsProvider {
  XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context);

  @Nullable
  XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context);
}
