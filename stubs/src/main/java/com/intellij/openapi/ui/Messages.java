// Stand-in for the IDE platform's Messages: an error dialog.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JOptionPane;

public class Messages {
  public static void showErrorDialog(Project project, String message, String title) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
