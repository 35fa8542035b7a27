/*
 * Exercises the CSS stylesheet PSI against resource files on disk and against text parsed in
 * memory. load finds a resource under /psi/, opens its parent directory as a project and casts the
 * file's stylesheet to the implementation class. parse builds an unsaved x.css in a project opened
 * at the current directory. texts reduces rulesets to their selector texts, which is the form
 * every ruleset assertion compares. matches scores one value against every attribute selector and
 * returns a T/F string in source order.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import junit.framework.TestCase;

public class CssStylesheetImplTest extends TestCase {
  private CssStylesheetImpl load(String name) {
    File file = new File(getClass().getResource("/psi/" + name).getFile());
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    CssFile cssFile = (CssFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    return (CssStylesheetImpl)cssFile.getStylesheet();
  }

  private static List<String> texts(CssRuleset[] rulesets) {
    return Arrays.stream(rulesets).map(r -> r.getSelectorList().getText()).collect(Collectors.toList());
  }

  public void testStructureFollowsImportsAndStopsAtACycle() {
    CssStylesheetImpl stylesheet = load("a.css");
    // b.css imports a.css back: the cycle ends there; c.css is for print only
    assertEquals(List.of("b", "a", "s"), texts(stylesheet.getRulesets()));
    // Passing true adds the c and p rulesets that the call without the flag leaves out, and the
    // remaining rulesets keep their order.
    assertEquals(List.of("b", "c", "a", "p", "s"), texts(stylesheet.getRulesets(true)));
    // Only three at-rules are expected, and each is shown by its kind.
    assertEquals(List.of("media", "media", "font-face"),
                 Arrays.stream(stylesheet.getAtRules()).map(r -> new AtRulePresentation(r, null).getPresentableText()).collect(Collectors.toList()));
    assertEquals("svg", stylesheet.getNamespace("svg").getPrefix());
    // A null prefix gives null rather than any default namespace.
    assertNull(stylesheet.getNamespace(null));
    assertEquals("@charset \"utf-8\";", stylesheet.getCharset().getText());
    // The imports come in source order: the first is for screen and the second is not.
    assertEquals(List.of(true, false), stylesheet.getImports().stream().map(i -> i.isScreen()).collect(Collectors.toList()));
    assertEquals("c.css", ((CssFile)stylesheet.getImports().get(1).resolve()[0]).getName());
  }

  private static CssFile parse(String text) {
    Project project = ProjectManager.getInstance().loadAndOpenProject(".");
    return (CssFile)PsiFileFactory.getInstance(project).createFileFromText("x.css", CssFileType.INSTANCE, text);
  }

  public void testAddRuleset() {
    CssStylesheetImpl stylesheet = (CssStylesheetImpl)parse("c {}\n").getStylesheet();
    // The ruleset comes from a separately parsed file, and the returned ruleset is the one that
    // now sits in this stylesheet.
    CssRuleset added = stylesheet.addRuleset(parse("d > e { top: 0 }").getStylesheet().getRulesets()[0]);
    assertEquals("d > e", added.getSelectorList().getText());
    // The added ruleset lands after the existing one on its own line, followed by a trailing
    // newline.
    assertEquals("c {}\nd > e { top: 0 }\n", stylesheet.getContainingFile().getText());
    assertEquals(List.of("c", "d > e"), texts(stylesheet.getRulesets()));
  }

  public void testAttributeOperators() {
    // There are nine attribute selectors: one bare, eight with operators, and the last with an
    // empty quoted value.
    CssFile file = parse("[a][a=v][a~=v][a^=v][a*=v][a$=v][a|=v][a!=v][a~=''] {}");
    List<CssAttributeImpl> attributes =
      PsiTreeUtil.findChildrenOfType(file, CssAttribute.class).stream().map(a -> (CssAttributeImpl)a).collect(Collectors.toList());
    assertEquals("[NONE, EQUALS, CONTAINS_WORD, STARTS_WITH, CONTAINS, ENDS_WITH, STARTS_WITH_BEFORE_DASH, JQUERY_NOT_EQUALS, CONTAINS_WORD]",
                 attributes.stream().map(CssAttributeImpl::getOperatorType).collect(Collectors.toList()).toString());
    // For "v", every selector matches except != (the value equals v) and ~='' (an empty word never
    // matches).
    assertEquals("TTTTTTTFF", matches(attributes, "v"));
    // For "v w", ~= finds the word v, ^= and *= hold, and != holds, while =, $= and |= fail.
    assertEquals("TFTTTFFTF", matches(attributes, "v w"));
    // For "v-x", |= holds because the value starts with "v-", and ~= fails because "v-x" is a
    // single word.
    assertEquals("TFFTTFTTF", matches(attributes, "v-x"));
    // For "xv", *= and $= hold and ^= fails.
    assertEquals("TFFFTTFTF", matches(attributes, "xv"));
    // The attribute name b is not a, so even the bare presence selector fails.
    assertFalse(attributes.get(0).isMatch("b", "v"));
    assertEquals("[a|=v]", attributes.get(6).getPresentation().getPresentableText());
  }

  private static String matches(List<CssAttributeImpl> attributes, String value) {
    return attributes.stream().map(a -> a.isMatch("a", value) ? "T" : "F").collect(Collectors.joining());
  }
}
