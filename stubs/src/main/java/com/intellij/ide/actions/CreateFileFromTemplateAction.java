// Stand-in for the IDE platform's CreateFileFromTemplateAction: asks for a name and a kind, then makes the file from the kind's template.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class CreateFileFromTemplateAction {
  protected CreateFileFromTemplateAction(String text, String description, Icon icon) {
  }

  protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

  protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

  /**
   * The host's part when the action is invoked on a directory: the dialog as the action builds it.
   */
  @NotNull
  public CreateFileFromTemplateDialog.Builder createDialog(@NotNull Project project, @NotNull PsiDirectory directory) {
    CreateFileFromTemplateDialog.Builder builder = new CreateFileFromTemplateDialog.Builder(this, directory);
    buildDialog(project, directory, builder);
    return builder;
  }

  /**
   * Makes the file named by the name plus the template's extension ("CSS File.css": css); the templates are empty.
   */
  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    String extension = templateName.substring(templateName.lastIndexOf('.') + 1);
    return dir.createFile(name.endsWith("." + extension) ? name : name + "." + extension);
  }
}
