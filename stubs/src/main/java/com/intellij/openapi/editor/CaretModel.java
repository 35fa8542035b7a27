// Stand-in for the IDE platform's CaretModel: where the caret is.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();
}
