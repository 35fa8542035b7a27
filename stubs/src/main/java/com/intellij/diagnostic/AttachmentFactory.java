// Stand-in for the IDE platform's AttachmentFactory: the text of a document, to go with an error report.
package com.intellij.diagnostic;

import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public class AttachmentFactory {
  @NotNull
  public static String createAttachment(@NotNull Document document) {
    return "current document text:\n" + document.getText();
  }
}
