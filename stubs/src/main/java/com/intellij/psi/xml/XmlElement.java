// Stand-in for the IDE platform's XmlElement.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;

public interface XmlElement extends PsiElement {
  boolean processElements(PsiElementProcessor processor, PsiElement place);
}
