// Stand-in for the IDE platform's XmlAttributeDescriptor: what an XML/HTML attribute is and where it is declared.
package com.intellij.xml;

import com.intellij.psi.PsiElement;

public interface XmlAttributeDescriptor {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

  boolean isRequired();

  boolean isFixed();

  boolean hasIdType();

  boolean hasIdRefType();

  String getDefaultValue();

  boolean isEnumerated();

  String[] getEnumeratedValues();

  PsiElement getDeclaration();

  String getName();

  void init(PsiElement element);

  Object[] getDependences();
}
