/*
 * Turns a CSS data URI at the caret into an image file and points the URI at that file. invoke
 * decodes the bytes and reads the media type, and shows an error hint if either fails. It then
 * takes a target path from a save dialog, whose extension filter comes from the media subtype,
 * unless setFileToExtract has preset one. A target under the project base directory is recreated
 * through PSI, and the URI becomes a root-relative path bound to the new file. Any other target
 * gets the bytes written and the URI set to its canonical path.
 */
package com.intellij.psi.css.actions.images;

import com.google.common.base.Strings;
import com.google.common.net.MediaType;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.util.CssUriUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.io.URLUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssExtractImageFromDataUriIntention extends CssBaseElementAtCaretIntentionAction {
  /**
   * Preset target. While non-null, invoke skips the save dialog and writes to this same file on
   * every invocation until it is reset to null.
   */
  @Nullable private VirtualFileWrapper myFileToExtract;

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // getNonStrictParentOfType also matches the element itself, so the caret may sit directly on
    // the URI token.
    return super.isAvailable(project, editor, element) && CssUriUtil.isDataUri(PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class));
  }

  @Override
  public void invoke(@NotNull final Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    final CssUri cssUri = PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class);
    if (cssUri != null && CssUriUtil.isDataUri(cssUri)) {
      final String cssUriValue = cssUri.getValue();
      final byte[] imageBytes = URLUtil.getBytesFromDataUri(cssUriValue);
      if (imageBytes == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.read.data.uri"), "", null);
        return;
      }
      MediaType mediaType = CssUtil.getMediaTypeFromDataUri(cssUriValue);
      if (mediaType == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.define.image.type"), "", null);
        return;
      }
      VirtualFileWrapper savedFile;
      if (myFileToExtract == null) {
        // Builds the extension filter from the media subtype with '+' turned into '.', so
        // "image/svg+xml" offers "svg.xml" and "image/png" offers "png".
        String fileExtension = StringUtil.replaceChar(mediaType.subtype(), '+', '.');
        FileSaverDescriptor descriptor = new FileSaverDescriptor(CssBundle.message("css.intentions.extract.image.save.dialog.title"), "",
                                                                 new String[]{fileExtension});
        FileSaverDialog saverDialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, project);
        // The dialog opens at the project base directory. A null result means the user cancelled,
        // and the savedFile check below then does nothing.
        savedFile = saverDialog.save(project.getBaseDir(), null);
      }
      else {
        savedFile = myFileToExtract;
      }
      if (savedFile != null) {
        final RunResult<Boolean> result;
        // The strict ancestor test decides the branch: only files strictly inside the base
        // directory get a project-relative reference and PSI rebinding.
        if (VfsUtilCore.isAncestor(VfsUtilCore.virtualToIoFile(project.getBaseDir()), savedFile.getFile(), true)) {
          result = new WriteCommandAction<Boolean>(project, CssBundle.message("css.intentions.extract.image"), element.getContainingFile()) {
            @Override
            protected void run(@NotNull Result<Boolean> result) throws Throwable {
              // Starts as false so that every early exit below leads to the "cannot save file"
              // hint at the end of invoke.
              result.setResult(false);
              VirtualFile createdFile = savedFile.getVirtualFile();
              // Removes an existing file at the chosen path through PSI so that createFile below
              // can create a fresh file with the same name.
              deleteFileIfExists(createdFile, project);
              File createdIoFile = savedFile.getFile();
              // Refreshing (true) lets the VFS find a directory that exists on disk but is not yet
              // known to it.
              VirtualFile virtualDirectory = VfsUtil.findFileByIoFile(createdIoFile.getParentFile(), true);
              if (virtualDirectory != null) {
                PsiDirectory directory = PsiManager.getInstance(project).findDirectory(virtualDirectory);
                if (directory != null) {
                  PsiFile createdPsiFile = directory.createFile(createdIoFile.getName());
                  createdFile = createdPsiFile.getVirtualFile();
                  if (createdFile != null) {
                    createdFile.setBinaryContent(imageBytes);
                    replaceCssUriWithReferenceToFile(cssUri, createdFile, project);
                    result.setResult(true);
                  }
                }
              }
            }
          }.execute();
        }
        else {
          result = new WriteCommandAction<Boolean>(project, CssBundle.message("css.intentions.extract.image"), element.getContainingFile()) {
            @Override
            protected void run(@NotNull Result<Boolean> result) throws Throwable {
              result.setResult(false);
              // getVirtualFile(true) creates the file if it is missing. A null result leaves the
              // result false.
              VirtualFile file = savedFile.getVirtualFile(true);
              if (file != null) {
                file.setBinaryContent(imageBytes);
                // Outside the project, the URI gets the absolute canonical path; a null path
                // becomes an empty string.
                cssUri.setValue(Strings.nullToEmpty(file.getCanonicalPath()));
                result.setResult(true);
              }
            }
          }.execute();
        }
        if (!result.getResultObject()) {
          CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("css.intentions.extract.image.cannot.save.file"), "", null);
        }
      }
    }
  }

  public void setFileToExtract(@Nullable VirtualFileWrapper fileToExtract) {
    myFileToExtract = fileToExtract;
  }

  /**
   * Does nothing when the file is null or has no PSI counterpart.
   */
  private static void deleteFileIfExists(VirtualFile createdFile, Project project) {
    if (createdFile != null) {
      PsiFile existingPsiFile = PsiManager.getInstance(project).findFile(createdFile);
      if (existingPsiFile != null) {
        existingPsiFile.delete();
      }
    }
  }

  private static void replaceCssUriWithReferenceToFile(@NotNull CssUri cssUri,
                                                       @NotNull VirtualFile createdFile,
                                                       @NotNull Project project) {
    // Gives a '/'-separated path relative to the base directory, e.g. base/img/a.png gives
    // "img/a.png", which becomes "/img/a.png" below. When it is null, the URI is left unchanged.
    String path = VfsUtilCore.getRelativePath(createdFile, project.getBaseDir(), '/');
    if (path != null) {
      PsiElement newValueElement = cssUri.setValue('/' + path);
      PsiFile referenceTarget = PsiManager.getInstance(project).findFile(createdFile);
      if (newValueElement != null && referenceTarget != null) {
        // Rebinds the new value's file reference so the root-relative path resolves to the created
        // file.
        CssUtil.rebindFileReference(newValueElement, referenceTarget);
      }
    }
  }

  @NotNull
  @Override
  public String getText() {
    //noinspection ConstantConditions
    return CssBundle.message("css.intentions.extract.image");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    //noinspection ConstantConditions
    return CssBundle.message("css.intentions.extract.image");
  }

  @Override
  public boolean startInWriteAction() {
    // False because invoke must show the save dialog before writing. Each write runs in its own
    // WriteCommandAction.
    return false;
  }
}
