// Stand-in for the IDE platform's EditorImpl: an editor over a PSI file, whose document is the file's current text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class EditorImpl implements Editor, Document, CaretModel {
  private final PsiFile myFile;
  private final JComponent myComponent = new JPanel();
  private int myCaretOffset;

  public EditorImpl(@NotNull PsiFile file, int caretOffset) {
    myFile = file;
    myCaretOffset = caretOffset;
  }

  @Override
  public Project getProject() {
    return myFile.getProject();
  }

  @NotNull
  @Override
  public Document getDocument() {
    return this;
  }

  @NotNull
  @Override
  public CaretModel getCaretModel() {
    return this;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public boolean isDisposed() {
    // Always false in this stub; the platform's editor reports true once it has been released.
    return false;
  }

  @NotNull
  @Override
  public String getText() {
    return myFile.getText();
  }

  @Override
  public int getOffset() {
    return myCaretOffset;
  }
}
