/*
 * First, for each offset, it finds the leaf CSS element there and prints its parent's element type
 * and whether CssPsiTreeChangeProcessor counts it as inside a code block. It then builds a
 * top-level change event for the CSS file and for an empty file in a second language. Each event
 * is sent to treeChanged, and the out-of-code-block modification count shows whether the event was
 * passed on.
 */
package examples;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssPsiTreeChangeProcessor;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;

import java.io.File;

import org.dalledor.ide.lang.DalleDorFileType;
import org.dalledor.ide.lang.DalleDorLanguage;
import org.dalledor.ide.lang.DalleDorParserDefinition;

/**
 * Prints whether a change at each offset of a CSS file is inside a code block, then whether the
 * processor passes a change event of the CSS file and of a file in another language on to the
 * out-of-code-block count.
 * Usage: CssTreeChange &lt;file.css&gt; &lt;offset&gt;...
 */
public class CssTreeChange {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    CssPsiTreeChangeProcessor processor = new CssPsiTreeChangeProcessor(project);
    for (int i = 1; i < args.length; i++) {
      PsiElement element = cssFile.findElementAt(Integer.parseInt(args[i]));
      System.out.println("offset " + args[i] + " '" + element.getText() + "' in " + element.getParent().getNode().getElementType()
                         + ": isInsideCodeBlock=" + processor.isInsideCodeBlock(element));
    }
    // The second language's parser definition is registered explicitly before its file is created
    // from text, so the factory has a parser for it.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(DalleDorLanguage.INSTANCE, new DalleDorParserDefinition());
    PsiFile otherFile = PsiFileFactory.getInstance(project).createFileFromText("other.rexx", DalleDorFileType.INSTANCE, "");
    for (PsiFile changed : new PsiFile[]{cssFile, otherFile}) {
      PsiTreeChangeEventImpl event = new PsiTreeChangeEventImpl(PsiManager.getInstance(project));
      event.setFile(changed);
      // The changed child is the file itself, which makes the change top-level.
      event.setChild(changed);
      // The count is read from a new PsiModificationTrackerImpl before and after the call. Any
      // higher count afterwards is reported as passed on.
      long before = new PsiModificationTrackerImpl().getOutOfCodeBlockModificationCount();
      processor.treeChanged(event);
      boolean passed = new PsiModificationTrackerImpl().getOutOfCodeBlockModificationCount() > before;
      System.out.println("treeChanged, top-level change in " + changed.getName() + ": "
                         + (passed ? "passed on (out-of-code-block count +1)" : "dropped"));
    }
  }
}
