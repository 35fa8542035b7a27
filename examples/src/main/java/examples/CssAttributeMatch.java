/*
 * Opens the stylesheet's directory as a project and reaches the file through the local file system
 * and the PSI manager. It then walks every CssAttribute node under that file. For each node it
 * prints one line: the parsed name, operator and value, the presentable text, and the result of
 * isMatch for the attribute name and value given as the second and third arguments.
 */
package examples;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.impl.CssAttributeImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;

/**
 * Prints each attribute selector of a stylesheet and whether it matches an attribute with a value.
 * Usage: CssAttributeMatch &lt;file.css&gt; &lt;attribute&gt; &lt;value&gt;
 */
public class CssAttributeMatch {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    // The project is opened on the file's parent directory, so the stylesheet is one of the
    // project's files.
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    for (CssAttribute attribute : PsiTreeUtil.findChildrenOfType(cssFile, CssAttribute.class)) {
      // getPresentation and isMatch are reached through CssAttributeImpl, hence the cast of each
      // found attribute.
      CssAttributeImpl impl = (CssAttributeImpl)attribute;
      System.out.println(attribute.getText() + "  name=" + attribute.getName() + " operator=" + attribute.getOperatorType()
                         + " value=" + attribute.getValue() + " presentation=" + impl.getPresentation().getPresentableText()
                         + "  isMatch(" + args[1] + ", " + args[2] + ")=" + impl.isMatch(args[1], args[2]));
    }
  }
}
