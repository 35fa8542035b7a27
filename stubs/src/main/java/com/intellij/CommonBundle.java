// Stand-in for the IDE platform's CommonBundle: common texts of its dialogs.
package com.intellij;

public class CommonBundle {
  public static String getErrorTitle() {
    return "Error";
  }
}
