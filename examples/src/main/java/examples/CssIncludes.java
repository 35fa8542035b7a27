/*
 * Loads a project rooted at the CSS file's directory and asks a CssFileIncludeProvider whether it
 * takes the file. If it does, each include path the provider reports is printed, with a note when
 * the path does not resolve next to the file. The file types the provider registers for indexing
 * are printed first.
 */
package examples;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.include.CssFileIncludeProvider;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.util.indexing.FileContent;

import java.io.File;

/**
 * Prints the files a CSS file includes through its local @imports, as the include index gets them.
 * Usage: CssIncludes &lt;file.css&gt;
 */
public class CssIncludes {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    // The project root is the file's own directory.
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    CssFileIncludeProvider provider = new CssFileIncludeProvider();
    provider.registerFileTypesUsedForIndexing(type -> System.out.println("provider '" + provider.getId() + "' indexes " + type.getName() + " files"));
    boolean accepted = provider.acceptFile(virtualFile);
    System.out.println("accepts " + virtualFile.getName() + ": " + accepted);
    // A rejected file gets no include scan at all.
    if (!accepted) {
      System.out.println(virtualFile.getName() + " has no includes");
      return;
    }
    for (FileIncludeInfo info : provider.getIncludeInfos(new FileContent(PsiManager.getInstance(project).findFile(virtualFile)))) {
      // Each path is resolved from the including file's directory. When the lookup returns null
      // the path is still listed, marked "(no such file)".
      System.out.println("includes " + info.path + (virtualFile.getParent().findFileByRelativePath(info.path) != null ? "" : " (no such file)"));
    }
  }
}
