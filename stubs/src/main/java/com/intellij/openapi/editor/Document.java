// Stand-in for the IDE platform's Document: the text of a file open in an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Document {
  @NotNull
  String getText();
}
