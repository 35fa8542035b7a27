/*
 * Small CSS helpers: two tests on the first token of a CSS term, a filter over property symbols,
 * and a factory for the tag classes scope.
 */
package com.intellij.webSymbols.css

import com.intellij.css.util.CssPsiUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssFunction
import com.intellij.psi.css.CssPseudoElement
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.StylesheetFile
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.CssTokenImpl
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolsScope
import com.intellij.webSymbols.utils.WebSymbolUtils

fun CssTerm.isCustomVariableReference(): Boolean {
  val token = firstChild as? CssTokenImpl ?: return false
  return token.elementType == CssElementTypes.CSS_IDENT && CssPsiUtil.isCustomVariableReference(token)
}

fun CssTerm.isPartReference(): Boolean {
  // True for an identifier that is the only argument of a part function whose parent is a
  // pseudo-element, as in ::part(label).
  val token = firstChild as? CssTokenImpl ?: return false

  return token.elementType == CssElementTypes.CSS_IDENT
         && CssPsiUtil.isTheOnlyFunctionArgument(this, "part")
         && PsiTreeUtil.getContextOfType(this, CssFunction::class.java, true)?.parent is CssPseudoElement
}

// CSS declaration starting with "--" and having only single "--" name segments are most likely a custom property
// prefixed with "--"
fun shouldAcceptCssPropertiesForReference(properties: List<WebSymbol>) =
  properties.any {
    // True when any symbol lacks the "--" prefix or has a segment that neither spans 0 to 2 nor
    // carries a problem; an empty list gives false.
    !it.name.startsWith("--") || WebSymbolUtils.getNameSegments(it).any { segment -> !(segment.start == 0 && segment.end == 2 || segment.problem != null) }
  }

fun getWebSymbolsCssScopeForTagClasses(context: PsiElement, relatedStylesheets: List<StylesheetFile>): WebSymbolsScope =
  CssTagClassesScope(context, relatedStylesheets)
