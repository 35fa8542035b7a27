/*
 * Opens the project, builds a standalone HtmlTagImpl with the given name and an empty attribute
 * map, and asks CssAttributeDescriptorsProvider for every attribute descriptor the project's CSS
 * gives it. Each name found is then looked up again through getAttributeDescriptor, so the bulk
 * lookup and the single-name lookup can be compared. For each, where prints the declaration's
 * surrounding text, file name and offset.
 */
package examples;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAttributeDescriptorsProvider;
import com.intellij.psi.impl.source.html.HtmlTagImpl;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.Map;

/**
 * Prints the attributes the attribute selectors of a project's CSS files give an HTML tag.
 * Usage: CssHtmlAttributes &lt;project directory&gt; &lt;tag name&gt;
 */
public class CssHtmlAttributes {
  public static void main(String[] args) {
    Project project = ProjectManager.getInstance().loadAndOpenProject(args[0]);
    XmlTag tag = new HtmlTagImpl(project, args[1], Map.of());
    CssAttributeDescriptorsProvider provider = new CssAttributeDescriptorsProvider();
    XmlAttributeDescriptor[] descriptors = provider.getAttributeDescriptors(tag);
    System.out.println("<" + args[1] + ">: " + descriptors.length + " attribute(s) from CSS");
    for (XmlAttributeDescriptor descriptor : descriptors) {
      // The single-name lookup can answer null, which prints as "none".
      XmlAttributeDescriptor found = provider.getAttributeDescriptor(descriptor.getName(), tag);
      System.out.println("  " + descriptor.getName() + ": declared by " + where(descriptor.getDeclaration())
                         + "; getAttributeDescriptor: " + (found == null ? "none" : where(found.getDeclaration())));
    }
  }

  /**
   * Prints the text two levels above the declaring element, followed by its file name and text
   * offset.
   */
  private static String where(PsiElement attribute) {
    return attribute.getParent().getParent().getText() + " in " + attribute.getContainingFile().getName() + " at " + attribute.getTextOffset();
  }
}
