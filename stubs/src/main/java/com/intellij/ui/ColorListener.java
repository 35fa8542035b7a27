// Stand-in for the IDE platform's ColorListener: told of each colour picked.
package com.intellij.ui;

import java.awt.Color;

public interface ColorListener {
  void colorChanged(Color color, Object source);
}
