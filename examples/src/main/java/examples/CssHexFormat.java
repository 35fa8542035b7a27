package examples;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.util.List;

/**
 * Sets the hex colour flags of the CSS code style (a comma list of long, short, upper, lower) and prints each hex
 * colour of a stylesheet as formatHexColorAccordingToCodeStyle writes it.
 * Usage: CssHexFormat &lt;file.css&gt; &lt;flags&gt;
 */
public class CssHexFormat {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    List<String> flags = List.of(args[1].split(","));
    CssCodeStyleSettings settings = CodeStyle.getCustomSettings(cssFile, CssCodeStyleSettings.class);
    settings.HEX_COLOR_LONG_FORMAT = flags.contains("long");
    settings.HEX_COLOR_SHORT_FORMAT = flags.contains("short");
    settings.HEX_COLOR_UPPER_CASE = flags.contains("upper");
    settings.HEX_COLOR_LOWER_CASE = flags.contains("lower");
    for (CssTerm term : PsiTreeUtil.findChildrenOfType(cssFile, CssTerm.class)) {
      if (term.getFirstChild().getNode().getElementType() == CssElementTypes.CSS_HASH) {
        System.out.println(term.getText() + " -> " + CssColorUtil.formatHexColorAccordingToCodeStyle(term.getText(), term));
      }
    }
  }
}
