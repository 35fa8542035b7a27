/*
 * Tests the "New Stylesheet" dialog built by CreateStylesheetFileAction. Each test opens a project
 * on a fresh temporary directory in setUp and builds the dialog on that directory. The tests check
 * the dialog's title, the kinds it offers, the file it creates, and the project property
 * "list.type.of.created.stylesheet", which records the last type chosen and decides which kind is
 * listed first.
 */
package com.intellij.lang.css;

import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.lang.css.actions.CreateStylesheetFileAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssFile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Icon;

import junit.framework.TestCase;

public class CreateStylesheetFileActionTest extends TestCase {
  private Project myProject;

  @Override
  protected void setUp() throws Exception {
    myProject = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("stylesheets").toString());
  }

  private CreateFileFromTemplateDialog.Builder dialog() {
    // The project's base path is the temporary directory from setUp, so the dialog creates files
    // in that directory.
    File dir = new File(myProject.getBasePath());
    return new CreateStylesheetFileAction().createDialog(myProject, PsiManager.getInstance(myProject).findDirectory(
      LocalFileSystem.getInstance().findFileByIoFile(dir)));
  }

  public void testCreatesStylesheetAndRemembersItsType() {
    CreateFileFromTemplateDialog.Builder dialog = dialog();
    assertEquals("New Stylesheet", dialog.getTitle());
    // Nothing has been remembered yet in this fresh project, so the first kind is the plain CSS
    // one.
    CreateFileFromTemplateDialog.Kind css = dialog.getKinds().get(0);
    assertEquals("CSS File.css", css.templateName());
    PsiFile file = dialog.createFile("site", css);
    assertTrue(file instanceof CssFile);
    assertEquals("site.css", file.getName());
    // Creating the file stores its type under the property, so the next dialog lists CSS first.
    assertEquals("CSS", PropertiesComponent.getInstance(myProject).getValue("list.type.of.created.stylesheet"));
  }

  public void testKindsLastSelectedFirstThenNaturalOrder() {
    // the host keeps one language per class
    for (Language dialect : new Language[]{new Language(CSSLanguage.INSTANCE, "SCSS") {}, new Language(CSSLanguage.INSTANCE, "Less") {},
      new Language(CSSLanguage.INSTANCE, "Sass") {}}) {
      // Each dialect becomes a file type named by its language ID, and its kind is listed as that
      // name followed by " File".
      ApplicationManager.getApplication().registerExtension(FileType.class, new DialectFileType(dialect));
    }
    // "Sass File" comes before "SCSS File", so the order ignores case; a case-sensitive sort would
    // put "SCSS" first.
    assertEquals(List.of("CSS File", "Less File", "Sass File", "SCSS File"), kindNames());
    PropertiesComponent.getInstance(myProject).setValue("list.type.of.created.stylesheet", "SCSS");
    // The remembered type moves to the front, and the other kinds keep their order.
    assertEquals(List.of("SCSS File", "CSS File", "Less File", "Sass File"), kindNames());
    PropertiesComponent.getInstance(myProject).setValue("list.type.of.created.stylesheet", "Stylus");
    // A remembered name that matches no kind changes nothing, so CSS stays first.
    assertEquals("CSS File", kindNames().get(0));
  }

  private List<String> kindNames() {
    return dialog().getKinds().stream().map(CreateFileFromTemplateDialog.Kind::name).toList();
  }

  /**
   * Minimal file type for a dialect: name and description are the language ID, and the extension
   * is its lower case, for example "scss" for "SCSS"; it has no icon.
   */
  private record DialectFileType(Language language) implements LanguageFileType {
    @Override
    public Language getLanguage() {
      return language;
    }

    @Override
    public String getName() {
      return language.getID();
    }

    @Override
    public String getDescription() {
      return getName();
    }

    @Override
    public String getDefaultExtension() {
      return getName().toLowerCase();
    }

    @Override
    public Icon getIcon() {
      return null;
    }
  }
}
