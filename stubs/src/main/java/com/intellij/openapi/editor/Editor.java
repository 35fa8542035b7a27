// Stand-in for the IDE platform's Editor: a file open with a caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public interface Editor {
  Project getProject();

  @NotNull
  Document getDocument();

  @NotNull
  CaretModel getCaretModel();

  @NotNull
  JComponent getComponent();

  boolean isDisposed();
}
