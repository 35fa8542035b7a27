// Stand-in for the IDE platform's PathReferenceManager: one file reference per segment of the element's path, resolved on disk (from the project's directory for a path starting with '/', else from the file's).
package com.intellij.openapi.paths;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PathReferenceManager {
  private static final PathReferenceManager ourInstance = new PathReferenceManager();

  @NotNull
  public static PathReferenceManager getInstance() {
    return ourInstance;
  }

  /**
   * endingSlashNotAllowed, relativePathsAllowed, suitableFileTypes and additionalProviders are
   * ignored here, while the platform uses them to choose and filter the references.
   */
  public PsiReference @NotNull [] createReferences(@NotNull PsiElement element, boolean soft, boolean endingSlashNotAllowed,
                                                   boolean relativePathsAllowed, FileType[] suitableFileTypes,
                                                   PathReferenceProvider... additionalProviders) {
    TextRange value = ElementManipulators.getValueTextRange(element);
    String path = value.substring(element.getText());
    VirtualFile file = element.getContainingFile().getVirtualFile();
    VirtualFile base = path.startsWith("/") ? element.getProject().getBaseDir() : file == null ? null : file.getParent();
    List<PsiReference> references = new ArrayList<>();
    int start = 0;
    for (int i = 0; i <= path.length(); i++) {
      if (i < path.length() && path.charAt(i) != '/') continue;
      if (i > start) {
        TextRange range = new TextRange(value.getStartOffset() + start, value.getStartOffset() + i);
        references.add(new FileReference(element, range, soft, base, path.substring(0, i)));
      }
      start = i + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
