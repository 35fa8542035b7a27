// Stand-in for the IDE platform's XmlUtil: walks the children of an XML element.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlElement;

public final class XmlUtil {
  private XmlUtil() {
  }

  /**
   * Hands each child (each descendant when deep) to the processor until it answers false.
   */
  @SuppressWarnings("unchecked")
  public static boolean processXmlElements(XmlElement element, PsiElementProcessor processor, boolean deepFlag) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processor.execute(child)) return false;
      if (deepFlag && child instanceof XmlElement && !processXmlElements((XmlElement)child, processor, true)) return false;
    }
    return true;
  }
}
