package com.intellij.webSymbols.css

import com.intellij.psi.css.CssClass
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolQualifiedKind

/**
 * A CSS class name with the class selectors that use it.
 */
class CssClassSymbol(override val name: String, val classes: Collection<CssClass>) : WebSymbol {
  override val qualifiedKind: WebSymbolQualifiedKind
    get() = WebSymbol.CSS_CLASSES
}
