// Stand-in for the IDE platform's CreateFileFromTemplateDialog: a title and the kinds of file to choose from.
package com.intellij.ide.actions;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CreateFileFromTemplateDialog {
  public record Kind(@NotNull String name, Icon icon, @NotNull String templateName) {
  }

  public static class Builder {
    private final CreateFileFromTemplateAction myAction;
    private final PsiDirectory myDirectory;
    private final List<Kind> myKinds = new ArrayList<>();
    private String myTitle;

    Builder(@NotNull CreateFileFromTemplateAction action, @NotNull PsiDirectory directory) {
      myAction = action;
      myDirectory = directory;
    }

    public Builder setTitle(String title) {
      myTitle = title;
      return this;
    }

    public Builder addKind(@NotNull String name, Icon icon, @NotNull String templateName) {
      myKinds.add(new Kind(name, icon, templateName));
      return this;
    }

    public String getTitle() {
      return myTitle;
    }

    /**
     * In the order added; the first is selected when the dialog opens.
     */
    @NotNull
    public List<Kind> getKinds() {
      return myKinds;
    }

    /**
     * The user's OK with a name and a kind: the action makes the file in a write command named by the action.
     */
    public PsiFile createFile(@NotNull String name, @NotNull Kind kind) {
      PsiFile[] created = new PsiFile[1];
      WriteCommandAction.runWriteCommandAction(myDirectory.getProject(), myAction.getActionName(myDirectory, name, kind.templateName()), null,
                                               () -> created[0] = myAction.createFile(name, kind.templateName(), myDirectory));
      return created[0];
    }
  }
}
