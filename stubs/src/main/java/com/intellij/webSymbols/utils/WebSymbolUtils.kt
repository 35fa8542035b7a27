// Stand-in for the web-symbols framework's WebSymbolUtils: the segments a symbol's name was matched in.
package com.intellij.webSymbols.utils

import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolNameSegment

object WebSymbolUtils {
  fun getNameSegments(symbol: WebSymbol): List<WebSymbolNameSegment> = symbol.nameSegments
}
