/*
 * Opens the stylesheet's directory as a project and casts its PSI file and stylesheet to the CSS
 * types. It prints the rulesets twice, from getRulesets() and from getRulesets(true), then the
 * at-rules, namespaces, charset and imports. Rulesets and at-rules are printed with their file and
 * offset. With a second argument, that text is parsed as a separate in-memory CSS file, its first
 * ruleset is added to the stylesheet, and the file's new text is printed.
 */
package examples;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.AtRulePresentation;
import com.intellij.psi.css.impl.CssStylesheetImpl;

import java.io.File;
import java.util.Arrays;

/**
 * Prints the structure of a stylesheet as CssStylesheetImpl gives it; with a ruleset text, adds that ruleset.
 * Usage: CssStylesheetInfo &lt;file.css&gt; [ruleset text]
 */
public class CssStylesheetInfo {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    CssFile cssFile = (CssFile)PsiManager.getInstance(project).findFile(virtualFile);
    // The casts throw ClassCastException if the file is not CSS or the stylesheet is not a
    // CssStylesheetImpl.
    CssStylesheetImpl stylesheet = (CssStylesheetImpl)cssFile.getStylesheet();

    printRulesets("Rulesets for screen", stylesheet.getRulesets());
    printRulesets("Rulesets for all media", stylesheet.getRulesets(true));
    System.out.println("At-rules:");
    for (CssAtRule atRule : stylesheet.getAtRules()) {
      System.out.println("  " + atRule.getName() + " -> " + new AtRulePresentation(atRule, null).getPresentableText() + where(atRule));
    }
    System.out.println("Namespaces:");
    for (CssNamespace namespace : stylesheet.getNamespaces()) {
      // Each namespace is looked up again by its own prefix, showing which declaration
      // getNamespace picks for that prefix.
      System.out.println("  " + namespace.getText() + "  getNamespace(" + namespace.getPrefix() + ") -> "
                         + stylesheet.getNamespace(namespace.getPrefix()).getText());
    }
    CssCharset charset = stylesheet.getCharset();
    System.out.println("Charset: " + (charset == null ? "none" : charset.getText()));
    System.out.println("Imports:");
    for (CssImport cssImport : stylesheet.getImports()) {
      // Only the first resolved element is named, and it is cast to PsiFile.
      PsiElement[] resolved = cssImport.resolve();
      System.out.println("  " + Arrays.toString(cssImport.getUriStrings()) + " screen=" + cssImport.isScreen() + " -> "
                         + (resolved.length == 0 ? "unresolved" : ((PsiFile)resolved[0]).getName()));
    }
    if (args.length > 1) {
      // The ruleset text is parsed in an in-memory file named ruleset.css. If args[1] yields no
      // ruleset, indexing [0] throws.
      CssFile rulesetFile = (CssFile)PsiFileFactory.getInstance(project).createFileFromText("ruleset.css", CssFileType.INSTANCE, args[1]);
      CssStylesheet parsed = rulesetFile.getStylesheet();
      CssRuleset added = stylesheet.addRuleset(parsed.getRulesets()[0]);
      // The selector is taken from the ruleset that addRuleset returns.
      System.out.println("Added " + added.getSelectorList().getText() + "; new text (" + CSSLanguage.INSTANCE.getID() + "):");
      System.out.println(cssFile.getText());
    }
  }

  private static void printRulesets(String title, CssRuleset[] rulesets) {
    System.out.println(title + ":");
    for (CssRuleset ruleset : rulesets) {
      System.out.println("  " + ruleset.getSelectorList().getText() + where(ruleset));
    }
  }

  private static String where(PsiElement element) {
    // getTextOffset gives the element's offset within its containing file.
    return "  (" + element.getContainingFile().getName() + ":" + element.getTextOffset() + ")";
  }
}
