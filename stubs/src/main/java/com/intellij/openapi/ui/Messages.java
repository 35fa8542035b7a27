// Stand-in for the IDE platform's Messages: a message dialog (standard error when there is no display).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.Nullable;

public class Messages {
  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    if (GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
