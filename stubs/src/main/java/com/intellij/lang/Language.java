// Stand-in for the IDE platform's Language: a registered language with an ID.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private static final Map<Class<? extends Language>, Language> ourRegisteredLanguages = new ConcurrentHashMap<>();

  private final String myID;

  protected Language(@NotNull String id) {
    myID = id;
    ourRegisteredLanguages.put(getClass(), this);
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
}
