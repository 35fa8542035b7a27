// Stand-in for the IDE platform's Language: a registered language with an ID.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private static final Map<Class<? extends Language>, Language> ourRegisteredLanguages = new ConcurrentHashMap<>();

  private final String myID;
  private final Language myBaseLanguage;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
    ourRegisteredLanguages.put(getClass(), this);
  }

  /**
   * The registered languages based on this one.
   */
  @NotNull
  public List<Language> getDialects() {
    List<Language> dialects = new ArrayList<>();
    for (Language language : ourRegisteredLanguages.values()) {
      if (language.myBaseLanguage == this) dialects.add(language);
    }
    return dialects;
  }

  @NotNull
  public String getID() {
    return myID;
  }

  /**
   * The registered instance of the class; the class is initialized first, so its INSTANCE registers itself.
   */
  @Nullable
  public static <T extends Language> T findInstance(@NotNull Class<T> klass) {
    try {
      Class.forName(klass.getName(), true, klass.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    return klass.cast(ourRegisteredLanguages.get(klass));
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }

  /**
   * The registered file type of this language's files.
   */
  @Nullable
  public LanguageFileType getAssociatedFileType() {
    for (FileType type : FileTypeManager.getInstance().getRegisteredFileTypes()) {
      if (type instanceof LanguageFileType && ((LanguageFileType)type).getLanguage() == this) {
        return (LanguageFileType)type;
      }
    }
    return null;
  }
}
