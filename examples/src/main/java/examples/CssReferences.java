/*
 * Opens the CSS file's directory as a project and walks the file's whole PSI tree depth-first.
 * Each element the CssReferenceFilter accepts is printed with its offset, element type and text,
 * followed by one line for each reference CssReferenceProvider creates for it. describe labels a
 * reference by its class, range and canonical text. It then adds case sensitivity, softness and
 * file type, or the resolved file, depending on the reference kind.
 */
package examples;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.impl.util.references.CssClassOrIdReference;
import com.intellij.psi.css.resolve.UrlReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.util.ProcessingContext;

import java.io.File;

/**
 * Prints the references of each element of a CSS file that the reference filter accepts.
 * Usage: CssReferences &lt;file.css&gt;
 */
public class CssReferences {
  /**
   * Created once and reused for every element of the walk.
   */
  private static final ElementFilter FILTER = new CssReferenceProvider.CssReferenceFilter();
  private static final CssReferenceProvider PROVIDER = new CssReferenceProvider();

  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    visit(PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file)));
  }

  private static void visit(PsiElement element) {
    // The element is passed as both the element and its context.
    if (FILTER.isAcceptable(element, element)) {
      PsiReference[] references = PROVIDER.getReferencesByElement(element, new ProcessingContext());
      System.out.println(element.getTextOffset() + " " + element.getNode().getElementType() + " " + element.getText()
                         + (references.length == 0 ? ": no references" : ""));
      for (PsiReference reference : references) {
        System.out.println("    " + describe(reference));
      }
    }
    // Children are visited even when the parent is rejected, so accepted elements nested under
    // rejected ones are still reached.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      visit(child);
    }
  }

  private static String describe(PsiReference reference) {
    // Anonymous subclasses have an empty simple name, so the loop below climbs to the first named
    // superclass to label the reference.
    Class<?> kind = reference.getClass();
    while (kind.isAnonymousClass()) kind = kind.getSuperclass();
    String text = kind.getSimpleName() + " " + reference.getRangeInElement() + " '" + reference.getCanonicalText() + "'";
    if (reference instanceof CssClassOrIdReference) {
      text += ((CssClassOrIdReference)reference).isCaseSensitive() ? " case-sensitive" : " case-insensitive";
    }
    if (reference instanceof UrlReference) {
      UrlReference url = (UrlReference)reference;
      text += (url.isSoft() ? " soft" : "") + (url.getFileType() != null ? " to a " + url.getFileType().getName() + " file" : "");
    }
    // These checks are separate ifs, so a reference of more than one kind gets every matching
    // suffix.
    if (reference instanceof FileReference) {
      VirtualFile target = ((FileReference)reference).resolveFile();
      text += " -> " + (target == null ? "unresolved" : target.getPath());
    }
    return text;
  }
}
