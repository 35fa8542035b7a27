// Stand-in for the IDE platform's XmlTagChild: an element that may sit inside an XML tag.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {
  XmlTag getParentTag();

  XmlTagChild getNextSiblingInTag();

  XmlTagChild getPrevSiblingInTag();
}
