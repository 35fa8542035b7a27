// Stand-in for the IDE platform's FileTypeManager: the registered file types, found by extension or name.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileTypeManager {
  private static final FileTypeManager ourInstance = new FileTypeManager();

  public static final FileType UNKNOWN = new FileType() {
    @NotNull
    @Override
    public String getName() {
      return "UNKNOWN";
    }

    @NotNull
    @Override
    public String getDescription() {
      return "Unknown";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return "";
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return null;
    }
  };

  @NotNull
  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  public FileType @NotNull [] getRegisteredFileTypes() {
    return ApplicationManager.getApplication().getExtensions(FileType.class).toArray(new FileType[0]);
  }

  @NotNull
  public FileType getFileTypeByFileName(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    String extension = dot < 0 ? "" : fileName.substring(dot + 1);
    for (FileType type : getRegisteredFileTypes()) {
      // Only each type's default extension is matched here; the platform also matches the other
      // extensions and name patterns registered for a type.
      if (type.getDefaultExtension().equalsIgnoreCase(extension)) return type;
    }
    return UNKNOWN;
  }

  @Nullable
  public FileType findFileTypeByName(@NotNull String name) {
    for (FileType type : getRegisteredFileTypes()) {
      if (type.getName().equals(name)) return type;
    }
    return null;
  }
}
