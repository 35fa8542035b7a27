package examples

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.css.CssRuleset
import com.intellij.psi.css.StylesheetFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.css.CssClassSymbol
import com.intellij.webSymbols.css.getWebSymbolsCssScopeForTagClasses
import java.io.File

/**
 * Prints the class symbols of the tag-classes scope over stylesheets, each with the selectors that use the class.
 * The first stylesheet is the context; the project is its directory. Usage: CssClassSymbols <file.css>...
 */
object CssClassSymbols {
  @JvmStatic
  fun main(args: Array<String>) {
    val files = args.map { File(it).absoluteFile }
    val project = ProjectManager.getInstance().loadAndOpenProject(files[0].parent)
    val stylesheets = files.map { PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(it)!!) as StylesheetFile }
    val scope = getWebSymbolsCssScopeForTagClasses(stylesheets[0], stylesheets)
    for (symbol in scope.getSymbols(WebSymbol.CSS_CLASSES)) {
      val classes = (symbol as CssClassSymbol).classes
      println("${symbol.name}  ${classes.size}  " + classes.joinToString(" | ") { PsiTreeUtil.getParentOfType(it, CssRuleset::class.java)?.selectorList?.text ?: "" })
    }
  }
}
