/*
 * Feeds the include index for CSS files. It accepts only files of the CSS file type, registers
 * that same type for indexing, and turns each import URI it is handed into one include entry.
 */
package com.intellij.psi.css.include;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.util.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The files a CSS file includes: one per local @import.
 */
public class CssFileIncludeProvider extends AbstractCssFileIncludeProvider {
  @NotNull
  @Override
  public String getId() {
    return "css";
  }

  @Override
  public boolean acceptFile(VirtualFile file) {
    // The file type is compared by identity with the singleton, so only files whose type is
    // exactly that instance pass.
    return file.getFileType() == CssFileType.INSTANCE;
  }

  @Override
  public void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> consumer) {
    consumer.consume(CssFileType.INSTANCE);
  }

  @Override
  protected void addImports(@NotNull List<FileIncludeInfo> result,
                            @NotNull VirtualFile hostFile,
                            @NotNull String hostFileExt,
                            @NotNull String uri,
                            @NotNull String uriExt) {
    // Only the URI is kept; the host file and both extensions are ignored, so every call adds
    // exactly one entry.
    result.add(new FileIncludeInfo(uri));
  }
}
