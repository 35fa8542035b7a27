// Stand-in for the IDE platform's BasicXmlAttributeDescriptor: the base of attribute descriptors.
package com.intellij.xml.impl;

import com.intellij.xml.XmlAttributeDescriptor;

public abstract class BasicXmlAttributeDescriptor implements XmlAttributeDescriptor {
}
