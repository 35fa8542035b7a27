// Stand-in for the IDE platform's FileSaverDescriptor: title, description and extensions of a save dialog.
package com.intellij.openapi.fileChooser;

import org.jetbrains.annotations.NotNull;

public class FileSaverDescriptor {
  private final String myTitle;
  private final String[] myExtensions;

  public FileSaverDescriptor(@NotNull String title, @NotNull String description, String @NotNull ... extensions) {
    myTitle = title;
    myExtensions = extensions;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  public String @NotNull [] getFileExtensions() {
    return myExtensions;
  }
}
