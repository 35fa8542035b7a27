// Stand-in for the web-symbols framework's WebSymbolsScope: a source of symbols for queries.
package com.intellij.webSymbols

interface WebSymbolsScope {
  fun getSymbols(qualifiedKind: WebSymbolQualifiedKind): List<WebSymbol> = emptyList()
}
