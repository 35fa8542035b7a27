/*
 * Collects the CSS class names reachable from a PSI context through the given stylesheets and
 * offers them as cached CSS class symbols, one per name. The base cache takes the context as data
 * holder and the stylesheet list as key, and its content is rebuilt after any PSI modification.
 * Each ruleset is walked once. Class names found through ampersand selectors are kept apart and
 * emitted only when no plain selector already gives the same name.
 */
package com.intellij.webSymbols.css

import com.intellij.model.Pointer
import com.intellij.psi.PsiElement
import com.intellij.psi.createSmartPointer
import com.intellij.psi.css.CssClass
import com.intellij.psi.css.CssPseudoSelector
import com.intellij.psi.css.CssRuleset
import com.intellij.psi.css.CssSelector
import com.intellij.psi.css.StylesheetFile
import com.intellij.psi.css.resolve.CssResolveManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.xml.XmlTag
import com.intellij.util.containers.MultiMap
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolQualifiedKind
import com.intellij.webSymbols.WebSymbolsScopeWithCache
import java.util.LinkedHashSet

class CssTagClassesScope(context: PsiElement,
                         relatedStylesheets: List<StylesheetFile>)
  : WebSymbolsScopeWithCache<PsiElement, List<StylesheetFile>>(null, context.project, context, relatedStylesheets) {

  /**
   * Only CSS class queries are answered by this scope.
   */
  override fun provides(qualifiedKind: WebSymbolQualifiedKind): Boolean =
    qualifiedKind == WebSymbol.CSS_CLASSES

  override fun createPointer(): Pointer<CssTagClassesScope> {
    val contextPtr = dataHolder.createSmartPointer()
    val relatedStylesheetsPtrs = key.map { it.createSmartPointer() }
    return Pointer {
      val relatedStylesheets = mutableListOf<StylesheetFile>()
      // If any stylesheet is gone, the whole pointer yields null rather than a scope with fewer
      // stylesheets.
      for (ptr in relatedStylesheetsPtrs) relatedStylesheets.add(ptr.dereference() ?: return@Pointer null)
      contextPtr.dereference()?.let { CssTagClassesScope(it, relatedStylesheets) }
    }
  }

  override fun initialize(consumer: (WebSymbol) -> Unit, cacheDependencies: MutableSet<Any>) {
    cacheDependencies.add(PsiModificationTracker.MODIFICATION_COUNT)
    val resolver = CssResolveManager.getInstance().newResolver
    resolver.setResolvedAttrName(null)
    resolver.setCollectingCompletionVariants(true)
    // All-CSS-files mode is switched on for any context that is not an XmlTag.
    resolver.setProcessAllCssFilesMode(dataHolder !is XmlTag)
    val targets = MultiMap<String, CssClass>()
    val ampersandSelectors = MultiMap<String, CssClass>()
    val processedRulesets = LinkedHashSet<CssRuleset>()
    resolver.processAllRulesets(dataHolder, key) {
      // A ruleset reported again is skipped, and returning true keeps the walk going.
      if (!processedRulesets.add(it))
        return@processAllRulesets true
      it.selectors.forEach { selector ->
        if (selector.isAmpersandSelector) {
          // Evaluated ampersand selectors fill ampersandSelectors, but classes inside their
          // pseudo-selector arguments still go to targets.
          selector.processAmpersandEvaluatedSelectors { evaluatedSelector -> handleMatchedSelectors(targets, evaluatedSelector, ampersandSelectors) }
        }
        else {
          handleMatchedSelectors(targets, selector, targets)
        }
      }
      true
    }
    targets.entrySet().forEach { consumer(CssClassSymbol(it.key, it.value)) }
    // Example: `.a {}` together with `& .a` and `& .b` gives a symbol for a holding only the plain
    // class, plus a symbol for b.
    ampersandSelectors.entrySet()
      .forEach {
        if (!targets.containsKey(it.key))
          consumer(CssClassSymbol(it.key, it.value))
      }
  }

  /**
   * Recurses into pseudo-selector arguments such as :not(.x), always adding those classes to
   * targets; the result is always true.
   */
  private fun handleMatchedSelectors(targets: MultiMap<String, CssClass>,
                                     selector: CssSelector,
                                     map: MultiMap<String, CssClass>): Boolean =
    selector.simpleSelectors.forEach { simpleSelector ->
      simpleSelector.selectorSuffixes.forEach { suffix ->
        when (suffix) {
          is CssClass -> map.putValue(suffix.name, suffix)
          is CssPseudoSelector -> suffix.expressionSelectors.forEach { handleMatchedSelectors(targets, it, targets) }
        }
      }
    }.let { true }

}
