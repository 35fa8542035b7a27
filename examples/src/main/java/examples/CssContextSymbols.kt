/*
 * Takes the innermost CSS element at the offset; non-strict lookup lets the leaf itself qualify.
 * It builds a query executor over one scope that serves only the symbols listed on the command
 * line. CssContextualWebSymbolsScope for that element is asked for its scopes, and each one is
 * printed. For a term, the program also reports the custom-variable and part-reference predicates.
 * Last, it looks up CSS properties named by the element's text and prints whether
 * shouldAcceptCssPropertiesForReference accepts them.
 */
package examples

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.css.CssElement
import com.intellij.psi.css.CssTerm
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolQualifiedKind
import com.intellij.webSymbols.WebSymbolsScope
import com.intellij.webSymbols.css.CssContextualWebSymbolsScope
import com.intellij.webSymbols.css.isCustomVariableReference
import com.intellij.webSymbols.css.isPartReference
import com.intellij.webSymbols.css.shouldAcceptCssPropertiesForReference
import com.intellij.webSymbols.query.WebSymbolsQueryExecutor
import java.io.File

/**
 * Prints the scopes that the contextual scope of the CSS element at an offset contributes, with a query executor
 * that knows the symbols named as html:<element> or css:<property>. Usage: CssContextSymbols <file.css> <offset> <symbol>...
 */
object CssContextSymbols {
  /**
   * A minimal WebSymbol that carries only a qualified kind and a name; every other member keeps
   * the interface default.
   */
  private class Symbol(override val qualifiedKind: WebSymbolQualifiedKind, override val name: String) : WebSymbol

  @JvmStatic
  fun main(args: Array<String>) {
    val file = File(args[0]).absoluteFile
    val project = ProjectManager.getInstance().loadAndOpenProject(file.parent)
    val cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file)!!)!!
    val location = PsiTreeUtil.getParentOfType(cssFile.findElementAt(args[1].toInt()), CssElement::class.java, false)!!
    // Every argument after the offset becomes a symbol. The prefix is cut by its length, so
    // "css:color" yields a CSS property named "color". An argument with neither prefix ends the
    // run through error, which throws IllegalStateException.
    val known = args.drop(2).map {
      when {
        it.startsWith("html:") -> Symbol(WebSymbol.HTML_ELEMENTS, it.substring(5))
        it.startsWith("css:") -> Symbol(WebSymbol.CSS_PROPERTIES, it.substring(4))
        else -> error("a symbol is html:<element> or css:<property>: $it")
      }
    }
    val executor = WebSymbolsQueryExecutor(listOf(object : WebSymbolsScope {
      // Answers a kind with the listed symbols of exactly that qualified kind; any other kind gets
      // an empty list.
      override fun getSymbols(qualifiedKind: WebSymbolQualifiedKind) = known.filter { it.qualifiedKind == qualifiedKind }
    }))

    println("${location.node.elementType} '${location.text}'")
    val scopes = CssContextualWebSymbolsScope(location).getScopes(executor)
    println("Scopes: ${scopes.size}")
    for (scope in scopes) {
      // A scope that is also a WebSymbol prints as namespace/kind and name. Any other scope prints
      // through toString.
      println("  " + if (scope is WebSymbol) "${scope.qualifiedKind.namespace}/${scope.qualifiedKind.kind} ${scope.name}" else scope)
    }
    if (location is CssTerm) {
      println("isCustomVariableReference: ${location.isCustomVariableReference()}")
      println("isPartReference: ${location.isPartReference()}")
    }
    // The query's name is the element's whole text, and the size of the result is printed along
    // with the verdict.
    val properties = executor.runNameMatchQuery(WebSymbol.CSS_PROPERTIES.withName(location.text))
    println("shouldAcceptCssPropertiesForReference(${properties.size} properties named '${location.text}'): " +
            shouldAcceptCssPropertiesForReference(properties))
  }
}
