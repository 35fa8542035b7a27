/*
 * Supplies the web-symbol scopes that apply at a CSS location. It finds the nearest enclosing
 * selector, ruleset, at-rule, XML tag or attribute and turns it into HTML element symbols, which
 * are passed on only for some kinds of location. It then adds the CSS property symbols named by
 * the enclosing declaration, queried with those element symbols as extra scope. Equality, hashing
 * and the pointer all rest on the location alone.
 */
package com.intellij.webSymbols.css

import com.intellij.html.webSymbols.WebSymbolsHtmlQueryConfigurator
import com.intellij.model.Pointer
import com.intellij.psi.PsiElement
import com.intellij.psi.createSmartPointer
import com.intellij.psi.css.CssAtRule
import com.intellij.psi.css.CssDeclaration
import com.intellij.psi.css.CssElement
import com.intellij.psi.css.CssFunction
import com.intellij.psi.css.CssRuleset
import com.intellij.psi.css.CssSimpleSelector
import com.intellij.psi.css.CssTerm
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.contexts
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlTag
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolsScope
import com.intellij.webSymbols.query.WebSymbolsCompoundScope
import com.intellij.webSymbols.query.WebSymbolsQueryExecutor

internal class CssContextualWebSymbolsScope(val location: CssElement) : WebSymbolsCompoundScope() {

  override fun build(queryExecutor: WebSymbolsQueryExecutor, consumer: (WebSymbolsScope) -> Unit) {
    val htmlElementSourceContext =
      location.contexts(true).firstOrNull { it is CssSimpleSelector || it is CssRuleset || it is CssAtRule || it is XmlTag || it is XmlAttribute }
    val htmlElementScope = when (htmlElementSourceContext) {
      is CssSimpleSelector -> queryExecutor.runNameMatchQuery(WebSymbol.HTML_ELEMENTS.withName(htmlElementSourceContext.elementName))

      is CssRuleset -> htmlElementSourceContext.selectorList?.selectors?.asSequence()
        ?.mapNotNull { it.simpleSelectors.lastOrNull()?.elementName }
        ?.distinct()
        ?.flatMap { queryExecutor.runNameMatchQuery(WebSymbol.HTML_ELEMENTS.withName(it)) }
        ?.distinct()
        ?.toList()
      ?: emptyList()

      is XmlAttribute -> WebSymbolsHtmlQueryConfigurator.HtmlContextualWebSymbolsScope(htmlElementSourceContext)
        .getScopes(queryExecutor)

      is CssAtRule -> emptyList()

      is XmlTag -> emptyList()

      else -> emptyList()
    }

    // Element symbols pass for anything but a function, and for a term only when it is a custom
    // variable reference or a part reference outside a ruleset; && binds tighter than ||, so the
    // ruleset check applies to the part case alone.
    if (location !is CssFunction
        && (location !is CssTerm
            || location.isCustomVariableReference()
            || location.isPartReference()
                && htmlElementSourceContext !is CssRuleset))
      htmlElementScope.forEach(consumer)

    if (location !is CssDeclaration) {
      // The strict search skips location itself, so a declaration location contributes no property
      // symbols.
      PsiTreeUtil.getContextOfType(location, CssDeclaration::class.java, true)
        ?.propertyName
        ?.let { name ->
          queryExecutor.runNameMatchQuery(WebSymbol.CSS_PROPERTIES.withName(name), additionalScope = htmlElementScope)
            .forEach(consumer)
        }
    }
  }

  override fun equals(other: Any?): Boolean =
    other === this || (other is CssContextualWebSymbolsScope && location == other.location)

  override fun hashCode(): Int = location.hashCode()

  /**
   * The pointer yields null once the smart pointer can no longer find the element.
   */
  override fun createPointer(): Pointer<out WebSymbolsCompoundScope> {
    val locationPtr = location.createSmartPointer()
    return Pointer {
      locationPtr.dereference()
        ?.let { CssContextualWebSymbolsScope(it) }
    }
  }

}
