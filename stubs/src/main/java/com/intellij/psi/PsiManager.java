// Stand-in for the IDE platform's PsiManager: the PSI of a project's files.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiBinaryFileImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {
  private static final Key<PsiManager> KEY = Key.create("PsiManager");

  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();
  private final Map<VirtualFile, Long> myStamps = new ConcurrentHashMap<>();

  private PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    return project.putUserDataIfAbsent(KEY, new PsiManager(project));
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /**
   * The PSI of a file of a language's file type (a binary file for any other type); the same object until the
   * file changes on disk.
   */
  @Nullable
  public PsiFile findFile(@NotNull VirtualFile file) {
    FileType type = file.getFileType();
    if (file.isDirectory()) return null;
    PsiFile psiFile = myFiles.get(file);
    if (psiFile == null || myStamps.get(file) != file.getModificationStamp()) {
      psiFile = !(type instanceof LanguageFileType) ? new PsiBinaryFileImpl(this, file) :
                new FileViewProvider(this, file).getPsi(((LanguageFileType)type).getLanguage());
      if (psiFile == null) return null;
      myFiles.put(file, psiFile);
      myStamps.put(file, file.getModificationStamp());
    }
    return psiFile;
  }

  @Nullable
  public PsiDirectory findDirectory(@NotNull VirtualFile file) {
    return file.isDirectory() ? new PsiDirectory(this, file) : null;
  }
}
