/*
 * Walks every CssTerm in the stylesheet. It keeps the top-level terms and the colour terms nested
 * under terms that are not colours themselves. For each kept term it prints the colour
 * CssPsiColorUtil reads, or "no colour". For a colour, it groups the ColorDeclarationType values
 * by the text convertTo writes, so types that produce identical text share one line. It then
 * converts the term's classic CSS colour into each ColorSpace and prints the three channels and
 * alpha through format.
 */
package examples;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.css.impl.util.color.ColorSpace;
import com.intellij.psi.css.impl.util.color.CssColor;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.intellij.psi.css.impl.util.color.CssColorConversionUtilKt.convertColor;

/**
 * Prints each value of a stylesheet's declarations and each colour inside another function (not inside a colour): the
 * colour it gives, the text convertTo writes for each declaration type and the colour converted into every colour
 * space, or that it is no colour.
 * Usage: CssColors &lt;file.css&gt;
 */
public class CssColors {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    for (CssTerm term : PsiTreeUtil.findChildrenOfType(cssFile, CssTerm.class)) {
      CssTerm outer = PsiTreeUtil.getParentOfType(term, CssTerm.class);
      // A term with no enclosing term is always printed, colour or not. A nested term is printed
      // only when it is itself a colour term.
      if (outer != null && CssPsiColorUtil.getColorTerm(term) == null) continue;
      while (outer != null && outer.getTermType() != CssTermTypes.COLOR) outer = PsiTreeUtil.getParentOfType(outer, CssTerm.class);
      if (outer != null) continue;
      Color color = CssPsiColorUtil.getColor(term);
      System.out.println(term.getText());
      if (color == null) {
        System.out.println("  no colour");
        continue;
      }
      System.out.printf("  getColor   r=%d g=%d b=%d a=%d%n", color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
      // LinkedHashMap keeps texts in the order they first appear, which follows the order of
      // values(). Each text lists every type that wrote it.
      Map<String, List<ColorDeclarationType>> texts = new LinkedHashMap<>();
      for (ColorDeclarationType type : ColorDeclarationType.values()) {
        texts.computeIfAbsent(CssPsiColorUtil.convertTo(type, color), t -> new ArrayList<>()).add(type);
      }
      texts.forEach((text, types) -> System.out.println("  convertTo  " + types + " " + text));
      // The per-space conversion starts from the colour getColorInClassicCss reads from the term's
      // first child, not from the AWT colour above.
      CssColor cssColor = CssPsiColorUtil.getColorInClassicCss(term.getFirstChild());
      for (ColorSpace space : ColorSpace.values()) {
        CssColor converted = convertColor(cssColor, space);
        // One line per space: the name padded to twelve columns, then channels 0, 1 and 2, and
        // alpha after a slash.
        System.out.printf("  %-12s%s %s %s / %s%n", space, format(converted.get(0)), format(converted.get(1)), format(converted.get(2)),
                          format(converted.getAlpha()));
      }
    }
  }

  /**
   * A null channel prints as "none". Other values get five decimals under Locale.ROOT, so the
   * separator is always a dot; for example, 0.5 gives "0.50000".
   */
  private static String format(Double value) {
    return value == null ? "none" : String.format(Locale.ROOT, "%.5f", value);
  }
}
