// Stand-in for the IDE platform's FileReference: a segment of a path, naming the file or directory at the path up to its end.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileReference extends PsiReferenceBase<PsiElement> {
  private final VirtualFile myBase;
  private final String myPath;

  public FileReference(@NotNull PsiElement element, @NotNull TextRange range, boolean soft, @Nullable VirtualFile base, @NotNull String path) {
    super(element, range, soft);
    myBase = base;
    myPath = path;
  }

  @Nullable
  public VirtualFile resolveFile() {
    return myBase == null ? null : myBase.findFileByRelativePath(myPath);
  }
}
