// Stand-in for the IDE platform's Configurable: a settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  default String getHelpTopic() {
    return null;
  }

  JComponent createComponent();

  boolean isModified();

  void apply();

  default void reset() {
  }
}
