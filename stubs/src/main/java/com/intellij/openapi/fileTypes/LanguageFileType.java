// Stand-in for the IDE platform's LanguageFileType: the file type of a language's files.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public interface LanguageFileType extends FileType {
  @NotNull
  Language getLanguage();
}
