// Stand-in for the web-symbols framework's WebSymbolsHtmlQueryConfigurator: the HTML element symbols of an attribute's tag.
package com.intellij.html.webSymbols

import com.intellij.model.Pointer
import com.intellij.psi.PsiElement
import com.intellij.psi.createSmartPointer
import com.intellij.psi.xml.XmlTag
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolsScope
import com.intellij.webSymbols.query.WebSymbolsCompoundScope
import com.intellij.webSymbols.query.WebSymbolsQueryExecutor

class WebSymbolsHtmlQueryConfigurator {
  class HtmlContextualWebSymbolsScope(private val location: PsiElement) : WebSymbolsCompoundScope() {
    override fun build(queryExecutor: WebSymbolsQueryExecutor, consumer: (WebSymbolsScope) -> Unit) {
      (location.parent as? XmlTag)?.let { queryExecutor.runNameMatchQuery(WebSymbol.HTML_ELEMENTS.withName(it.name)).forEach(consumer) }
    }

    override fun createPointer(): Pointer<out WebSymbolsCompoundScope> {
      val locationPtr = location.createSmartPointer()
      return Pointer { locationPtr.dereference()?.let { HtmlContextualWebSymbolsScope(it) } }
    }
  }
}
