// Stand-in for the web-symbols framework's WebSymbolsScopeWithCache: symbols made on the first query and kept until a dependency changes.
package com.intellij.webSymbols

import com.intellij.model.Pointer
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.psi.impl.PsiModificationTrackerImpl
import com.intellij.psi.util.PsiModificationTracker

abstract class WebSymbolsScopeWithCache<T : UserDataHolder, K>(framework: String?, project: Project,
                                                               protected val dataHolder: T, protected val key: K) : WebSymbolsScope {
  private var symbols: List<WebSymbol>? = null
  private val dependencies = mutableSetOf<Any>()
  private var stamp = 0L

  abstract fun provides(qualifiedKind: WebSymbolQualifiedKind): Boolean

  abstract fun createPointer(): Pointer<out WebSymbolsScopeWithCache<T, K>>

  protected abstract fun initialize(consumer: (WebSymbol) -> Unit, cacheDependencies: MutableSet<Any>)

  override fun getSymbols(qualifiedKind: WebSymbolQualifiedKind): List<WebSymbol> {
    if (!provides(qualifiedKind)) return emptyList()
    if (symbols == null || stamp != currentStamp()) {
      val result = mutableListOf<WebSymbol>()
      dependencies.clear()
      initialize({ result.add(it) }, dependencies)
      symbols = result
      stamp = currentStamp()
    }
    return symbols!!.filter { it.qualifiedKind == qualifiedKind }
  }

  /**
   * Only MODIFICATION_COUNT among the dependencies is checked; other dependencies never rebuild
   * the symbols, whereas the framework's cache tracks each one.
   */
  private fun currentStamp(): Long =
    if (PsiModificationTracker.MODIFICATION_COUNT in dependencies) PsiModificationTrackerImpl().modificationCount else 0
}
