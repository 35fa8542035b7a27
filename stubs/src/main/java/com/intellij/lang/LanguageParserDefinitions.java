// Stand-in for the IDE platform's LanguageParserDefinitions: the parser definition of each language.
package com.intellij.lang;

import com.intellij.openapi.application.ApplicationManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private final Map<Language, ParserDefinition> myDefinitions = new ConcurrentHashMap<>();

  public void addExplicitExtension(@NotNull Language language, @NotNull ParserDefinition definition) {
    myDefinitions.put(language, definition);
  }

  /**
   * The one registered explicitly, else the registered extension whose file node type has this language.
   */
  @Nullable
  public ParserDefinition forLanguage(@NotNull Language language) {
    ParserDefinition definition = myDefinitions.get(language);
    if (definition != null) return definition;
    for (ParserDefinition extension : ApplicationManager.getApplication().getExtensions(ParserDefinition.class)) {
      if (extension.getFileNodeType().getLanguage() == language) {
        myDefinitions.put(language, extension);
        return extension;
      }
    }
    return null;
  }
}
