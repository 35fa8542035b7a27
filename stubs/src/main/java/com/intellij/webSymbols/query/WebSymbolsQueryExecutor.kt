// Stand-in for the web-symbols framework's WebSymbolsQueryExecutor: finds symbols by kind and name in its scopes.
package com.intellij.webSymbols.query

import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolQualifiedName
import com.intellij.webSymbols.WebSymbolsScope

class WebSymbolsQueryExecutor(private val scopes: List<WebSymbolsScope>) {
  fun runNameMatchQuery(qualifiedName: WebSymbolQualifiedName,
                        additionalScope: List<WebSymbolsScope> = emptyList()): List<WebSymbol> =
    (scopes + additionalScope).flatMap { it.getSymbols(qualifiedName.qualifiedKind) }.filter { it.name == qualifiedName.name }
}
