/*
 * Tests CSS support for web symbols: class symbols collected from stylesheets, evaluation of &
 * selectors against parent rules, contextual scopes of var() references, and checks on terms and
 * symbol lists. The project is opened on a temporary directory so that files written there belong
 * to it. parse and term build unsaved t.css files in that project, and term picks the first CSS
 * term with the given text. Symbol is a minimal WebSymbol whose name segments fall back to the
 * interface default when none are passed.
 */
package com.intellij.webSymbols.css

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiManager
import com.intellij.psi.css.CssFileType
import com.intellij.psi.css.CssSelector
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.StylesheetFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.webSymbols.WebSymbol
import com.intellij.webSymbols.WebSymbolNameSegment
import com.intellij.webSymbols.WebSymbolNameSegment.MatchProblem.UNKNOWN_SYMBOL
import com.intellij.webSymbols.WebSymbolQualifiedKind
import com.intellij.webSymbols.WebSymbolsScope
import com.intellij.webSymbols.query.WebSymbolsQueryExecutor
import junit.framework.TestCase
import java.nio.file.Files

class CssWebSymbolsTest : TestCase() {
  private val dir = Files.createTempDirectory("css-symbols").toFile().apply { deleteOnExit() }
  private val project = ProjectManager.getInstance().loadAndOpenProject(dir.path)

  private fun parse(text: String) =
    PsiFileFactory.getInstance(project).createFileFromText("t.css", CssFileType.INSTANCE, text) as StylesheetFile

  private fun term(text: String, name: String) = PsiTreeUtil.findChildrenOfType(parse(text), CssTerm::class.java).first { it.text == name }

  private class Symbol(override val qualifiedKind: WebSymbolQualifiedKind, override val name: String,
                       segments: List<WebSymbolNameSegment>? = null) : WebSymbol {
    override val nameSegments = segments ?: super.nameSegments
  }

  fun testClassSymbolsOfStylesheetsAndProjectFiles() {
    // x.css and y.css are written into the project directory before the lookup, so the project's
    // CSS files include them.
    val onDisk = listOf("x", "y").map { dir.resolve("$it.css").apply { writeText(".$it { }"); deleteOnExit() } }
    val xFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(onDisk[0])!!) as StylesheetFile
    val light = parse(".a, .a.b { } .m:not(.n) { } .c { & .d { } &__e { } .f { } &.c { } }")
    // A CSS context reads every CSS file of the project too: x.css is reached twice and counted once.
    val symbols = getWebSymbolsCssScopeForTagClasses(light, listOf(light, xFile)).getSymbols(WebSymbol.CSS_CLASSES)
    // a is counted twice because both of its selectors carry it; the names reached through & (d
    // and c__e) follow the project files, &__e appends to the parent name c, and &.c leaves c with
    // one entry.
    assertEquals(listOf("a 2", "b 1", "m 1", "n 1", "c 1", "f 1", "x 1", "y 1", "d 1", "c__e 1"),
                 symbols.map { "${it.name} ${(it as CssClassSymbol).classes.size}" })
  }

  fun testAmpersandEvaluatedAgainstEachParentSelectorUntilStopped() {
    val inner = PsiTreeUtil.findChildrenOfType(parse(".p, .q { & > .x { &:hover { } } }"), CssSelector::class.java).last()
    val evaluated = mutableListOf<String>()
    assertTrue(inner.isAmpersandSelector)
    assertTrue(inner.processAmpersandEvaluatedSelectors { evaluated.add(it.text) })
    // Each parent selector gives one result, with & replaced by that parent's evaluated chain.
    assertEquals(listOf(".p > .x:hover", ".q > .x:hover"), evaluated)
    // A processor that returns false stops the walk, and the call then returns false.
    assertFalse(inner.processAmpersandEvaluatedSelectors { false })
    val top = PsiTreeUtil.findChildOfType(parse("&.y { }"), CssSelector::class.java)!!
    // A top-level & has no parent, so the processor is never called and the result is true.
    assertTrue(top.processAmpersandEvaluatedSelectors { fail(); true })
  }

  fun testContextualScopeOfCustomVariableReference() {
    val known = listOf(Symbol(WebSymbol.HTML_ELEMENTS, "x-card"), Symbol(WebSymbol.CSS_PROPERTIES, "color"))
    // The executor queries a single scope that filters the known symbols by kind.
    val executor = WebSymbolsQueryExecutor(listOf(object : WebSymbolsScope {
      override fun getSymbols(qualifiedKind: WebSymbolQualifiedKind) = known.filter { it.qualifiedKind == qualifiedKind }
    }))
    val variable = term("x-card, p { color: var(--accent) }", "--accent")
    assertEquals(known, CssContextualWebSymbolsScope(variable).getScopes(executor))
    // A plain value term gets no element symbols.
    assertEquals(known.drop(1), CssContextualWebSymbolsScope(term("x-card { color: red }", "red")).getScopes(executor))
  }

  fun testCustomVariableAndPartReferences() {
    val text = "x::part(label) { a: var(--v, --w); b: --v; c: part(label) } y::part(m n) { }"
    // --v as the first argument of var() is a reference; the fallback --w and the bare --v under b
    // are not.
    assertTrue(term(text, "--v").isCustomVariableReference())
    assertFalse(term(text, "--w").isCustomVariableReference())
    assertFalse(PsiTreeUtil.findChildrenOfType(parse(text), CssTerm::class.java).last { it.text == "--v" }.isCustomVariableReference())
    // label inside ::part(label) counts as a part reference; as a value of part() it does not, and
    // neither does m in a ::part with two names.
    assertTrue(term(text, "label").isPartReference())
    assertFalse(PsiTreeUtil.findChildrenOfType(parse(text), CssTerm::class.java).last { it.text == "label" }.isPartReference())
    assertFalse(term(text, "m").isPartReference())
  }

  fun testShouldAcceptCssPropertiesForReference() {
    val kind = WebSymbol.CSS_PROPERTIES
    // The first two characters form a known segment, and the last character is an unknown symbol.
    val unknownTail = Symbol(kind, "--x", listOf(WebSymbolNameSegment(0, 2), WebSymbolNameSegment(2, 3, UNKNOWN_SYMBOL)))
    assertFalse(shouldAcceptCssPropertiesForReference(emptyList()))
    // Neither list element passes: unknownTail has an unknown segment, and --y's single segment
    // covers only "--".
    assertFalse(shouldAcceptCssPropertiesForReference(listOf(unknownTail, Symbol(kind, "--y", listOf(WebSymbolNameSegment(0, 2))))))
    // Adding a --x symbol with default segments makes the list acceptable.
    assertTrue(shouldAcceptCssPropertiesForReference(listOf(unknownTail, Symbol(kind, "--x"))))
    // A lone symbol whose whole name is one unknown segment is still accepted.
    assertTrue(shouldAcceptCssPropertiesForReference(listOf(Symbol(kind, "color", listOf(WebSymbolNameSegment(0, 5, UNKNOWN_SYMBOL))))))
  }
}
