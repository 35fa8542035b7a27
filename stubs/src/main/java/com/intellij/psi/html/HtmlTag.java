// Stand-in for the IDE platform's HtmlTag: a tag of an HTML document.
package com.intellij.psi.html;

import com.intellij.psi.xml.XmlTag;

public interface HtmlTag extends XmlTag {
}
