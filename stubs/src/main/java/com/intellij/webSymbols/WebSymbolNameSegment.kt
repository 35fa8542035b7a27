// Stand-in for the web-symbols framework's WebSymbolNameSegment: a part of a symbol's name and what went wrong matching it.
package com.intellij.webSymbols

class WebSymbolNameSegment(val start: Int, val end: Int, val problem: MatchProblem? = null) {
  enum class MatchProblem { UNKNOWN_SYMBOL }
}
