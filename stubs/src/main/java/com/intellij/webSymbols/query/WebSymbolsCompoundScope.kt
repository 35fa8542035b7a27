// Stand-in for the web-symbols framework's WebSymbolsCompoundScope: a scope made of the scopes it builds for a query.
package com.intellij.webSymbols.query

import com.intellij.model.Pointer
import com.intellij.webSymbols.WebSymbolsScope

abstract class WebSymbolsCompoundScope : WebSymbolsScope {
  protected abstract fun build(queryExecutor: WebSymbolsQueryExecutor, consumer: (WebSymbolsScope) -> Unit)

  abstract fun createPointer(): Pointer<out WebSymbolsCompoundScope>

  fun getScopes(queryExecutor: WebSymbolsQueryExecutor): List<WebSymbolsScope> =
    mutableListOf<WebSymbolsScope>().also { scopes -> build(queryExecutor) { scopes.add(it) } }
}
