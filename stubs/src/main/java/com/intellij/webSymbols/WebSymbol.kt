// Stand-in for the web-symbols framework's WebSymbol: a named symbol of a kind, itself a scope (of no nested symbols here).
package com.intellij.webSymbols

interface WebSymbol : WebSymbolsScope {
  val qualifiedKind: WebSymbolQualifiedKind
  val name: String

  /** How the name was matched; a plain name is one segment without a problem. */
  val nameSegments: List<WebSymbolNameSegment>
    get() = listOf(WebSymbolNameSegment(0, name.length))

  companion object {
    val HTML_ELEMENTS = WebSymbolQualifiedKind("html", "elements")
    val CSS_PROPERTIES = WebSymbolQualifiedKind("css", "properties")
    val CSS_CLASSES = WebSymbolQualifiedKind("css", "classes")
  }
}
