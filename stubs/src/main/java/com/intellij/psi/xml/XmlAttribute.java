// Stand-in for the IDE platform's XmlAttribute: an attribute of an XML tag (its parent).
package com.intellij.psi.xml;

public interface XmlAttribute extends XmlElement {
}
