package examples;

import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.css.actions.CreateStylesheetFileAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import java.io.File;
import java.nio.file.Path;

/**
 * Plays the user at the New Stylesheet action on a directory (made if missing; the project's directory too): prints
 * the dialog's title and kinds, creates the named file of the chosen kind (by default the first, which the dialog
 * selects) and prints the kind remembered for the next time.
 * Usage: NewStylesheet &lt;directory&gt; &lt;name&gt; [kind]
 */
public class NewStylesheet {
  public static void main(String[] args) {
    File dir = new File(args[0]).getAbsoluteFile();
    dir.mkdirs();
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
    PsiDirectory directory = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByIoFile(dir));
    CreateFileFromTemplateDialog.Builder dialog = new CreateStylesheetFileAction().createDialog(project, directory);
    System.out.println(dialog.getTitle() + ":");
    for (CreateFileFromTemplateDialog.Kind kind : dialog.getKinds()) {
      System.out.println("  " + kind.name() + " (template " + kind.templateName() + ")");
    }
    CreateFileFromTemplateDialog.Kind chosen = args.length < 3 ? dialog.getKinds().get(0) : dialog.getKinds().stream()
      .filter(kind -> kind.name().equals(args[2])).findFirst().orElseThrow(() -> new IllegalArgumentException("No kind " + args[2]));
    PsiFile file;
    try {
      file = dialog.createFile(args[1], chosen);
    }
    catch (IncorrectOperationException e) {
      System.out.println(e.getMessage());
      return;
    }
    System.out.println("Created " + Path.of("").toAbsolutePath().relativize(file.getVirtualFile().toIoFile().toPath()));
    System.out.println("Remembered kind: " + PropertiesComponent.getInstance(project).getValue("list.type.of.created.stylesheet"));
  }
}
