// Stand-in for the IDE platform's FileViewProvider: the PSI of one file's text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final Language myLanguage;
  private PsiFile myFile;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, @NotNull Language language) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myLanguage = language;
  }

  @NotNull
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @NotNull
  public Language getBaseLanguage() {
    return myLanguage;
  }

  /**
   * The file's text: the content of an in-memory file, else the file on disk read as UTF-8.
   */
  @NotNull
  public CharSequence getContents() {
    if (myVirtualFile instanceof LightVirtualFile) return ((LightVirtualFile)myVirtualFile).getContent();
    try {
      return new String(myVirtualFile.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * The file's PSI in the language, made by the language's parser definition on first request.
   */
  @Nullable
  public PsiFile getPsi(@NotNull Language language) {
    if (language != myLanguage) return null;
    if (myFile == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      myFile = definition == null ? null : definition.createFile(this);
    }
    return myFile;
  }
}
