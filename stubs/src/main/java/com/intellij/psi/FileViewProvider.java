// Stand-in for the IDE platform's FileViewProvider: the PSI of one file's text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile) {
    myManager = manager;
    myVirtualFile = virtualFile;
  }

  @NotNull
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  /**
   * The file's text, read as UTF-8.
   */
  @NotNull
  public CharSequence getContents() {
    try {
      return new String(myVirtualFile.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * The file's PSI in the language, made by the language's parser definition.
   */
  @Nullable
  public PsiFile getPsi(@NotNull Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(this);
  }
}
