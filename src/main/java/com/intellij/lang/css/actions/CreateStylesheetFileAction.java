/*
 * Adds a "new stylesheet" action whose dialog offers plain CSS plus each CSS dialect that has an
 * associated file type. buildDialog reads the last created type name from the project properties
 * and orders the choices with it first, then by natural name order. createFile writes the created
 * file's type name back under the same key, so the next dialog puts that kind at the top.
 */
package com.intellij.lang.css.actions;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CreateStylesheetFileAction extends CreateFileFromTemplateAction implements DumbAware {
  /**
   * Project property key, read by getLastSelectedType and written by createFile; its value is a
   * file type name.
   */
  private static final String LAST_SELECTED_TYPE_NAME = "list.type.of.created.stylesheet";

  public CreateStylesheetFileAction() {
    super("Stylesheet", "Creates a stylesheet", CssFileType.INSTANCE.getIcon());
  }

  @Override
  protected void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
    builder.setTitle("New Stylesheet");
    // The sorted set both orders and deduplicates: any type for which the comparator returns 0
    // against an existing entry is kept only once.
    final Set<FileType> fileTypes = ContainerUtil.newTreeSet(new FileTypeComparator(getLastSelectedType(project)));
    // CSS goes in first so it is offered even when no dialect has a file type.
    fileTypes.add(CssFileType.INSTANCE);
    for (Language dialect : CSSLanguage.INSTANCE.getDialects()) {
      final LanguageFileType type = dialect.getAssociatedFileType();
      if (type != null && !fileTypes.contains(type)) {
        fileTypes.add(type);
      }
    }

    for (FileType type : fileTypes) {
      // Each kind's template name is the type name plus " File." plus its default extension, e.g.
      // a type named Foo with extension foo gives "Foo File" and template "Foo File.foo".
      builder.addKind(type.getName() + " File", type.getIcon(), type.getName() + " File." + type.getDefaultExtension());
    }
  }

  /**
   * Falls back to CSS when nothing is stored or the stored name no longer matches a registered
   * file type.
   */
  @NotNull
  private static FileType getLastSelectedType(Project project) {
    final String lastSelectedTypeName = PropertiesComponent.getInstance(project).getValue(LAST_SELECTED_TYPE_NAME);
    final FileType lastSelectedType = lastSelectedTypeName != null ? FileTypeManager.getInstance().findFileTypeByName(lastSelectedTypeName) : null;
    return lastSelectedType != null ? lastSelectedType : CssFileType.INSTANCE;
  }

  @Override
  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    final PsiFile createdFile = super.createFile(name, templateName, dir);

    // Only a successful creation updates the remembered type; a null result keeps the previous
    // choice.
    if (createdFile != null) {
      PropertiesComponent.getInstance(createdFile.getProject()).setValue(LAST_SELECTED_TYPE_NAME, createdFile.getFileType().getName());
    }

    return createdFile;
  }

  @Override
  protected String getActionName(PsiDirectory directory, String newName, String templateName) {
    return "Create stylesheet " + newName;
  }

  /**
   * Puts the last selected type before all others and orders the rest by natural name order, e.g.
   * types A, B, C with C last selected iterate as C, A, B.
   */
  private static class FileTypeComparator implements Comparator<FileType> {
    private final FileType myLastSelectedType;

    public FileTypeComparator(FileType lastSelectedType) {
      myLastSelectedType = lastSelectedType;
    }

    @Override
    public int compare(@NotNull FileType o1, @NotNull FileType o2) {
      // The identity check runs first so that comparing the last selected type with itself gives
      // 0, not -1.
      if (o1 == o2) {
        return 0;
      }
      if (o1 == myLastSelectedType) {
        return -1;
      }
      if (o2 == myLastSelectedType) {
        return 1;
      }

      return StringUtil.naturalCompare(o1.getName(), o2.getName());
    }
  }
}
