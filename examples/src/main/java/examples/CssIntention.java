package examples;

import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;
import com.intellij.psi.css.actions.images.CssExtractImageFromDataUriIntention;
import com.intellij.psi.css.actions.images.CssUpdateBackgroundImageSizeIntention;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Invokes an image intention at an offset of a CSS file in the project on the current directory, as a user in an
 * editor would, and prints the new CSS text; the CSS file on disk stays as it was. For extract-image the user's
 * answer to the save dialog is the image file given.
 * Usage: CssIntention extract-image &lt;file.css&gt; &lt;offset&gt; &lt;image file&gt;
 * | CssIntention background-size &lt;file.css&gt; &lt;offset&gt;
 */
public class CssIntention {
  public static void main(String[] args) throws IOException {
    Project project = ProjectManager.getInstance().loadAndOpenProject(new File("").getAbsolutePath());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(args[1])));
    EditorImpl editor = new EditorImpl(file, Integer.parseInt(args[2]));
    boolean extract = args[0].equals("extract-image");
    CssBaseElementAtCaretIntentionAction intention;
    if (extract) {
      CssExtractImageFromDataUriIntention extractIntention = new CssExtractImageFromDataUriIntention();
      extractIntention.setFileToExtract(new VirtualFileWrapper(new File(args[3])));
      intention = extractIntention;
    }
    else {
      intention = new CssUpdateBackgroundImageSizeIntention();
    }
    boolean available = intention.isAvailable(project, editor, file);
    System.out.println("Available: " + available + ", text: \"" + intention.getText() + "\"");
    if (!available) return;
    intention.invoke(project, editor, file);
    if (extract) {
      File image = new File(args[3]).getAbsoluteFile();
      BufferedImage read = image.exists() ? ImageIO.read(image) : null;
      System.out.println("Image file: " + image + (read == null ? " not written" : " (" + image.length() + " bytes, " + read.getWidth() + "x" + read.getHeight() + ")"));
    }
    System.out.println("New CSS text:");
    System.out.print(file.getText());
  }
}
