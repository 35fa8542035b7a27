// Stand-in for the web-symbols framework's WebSymbolQualifiedKind and WebSymbolQualifiedName: a kind of symbol, and a name of that kind.
package com.intellij.webSymbols

data class WebSymbolQualifiedKind(val namespace: String, val kind: String) {
  fun withName(name: String): WebSymbolQualifiedName = WebSymbolQualifiedName(this, name)
}

data class WebSymbolQualifiedName(val qualifiedKind: WebSymbolQualifiedKind, val name: String)
