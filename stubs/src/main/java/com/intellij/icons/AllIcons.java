// Stand-in for the IDE platform's AllIcons: blank icons of the usual size.
package com.intellij.icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  private AllIcons() {
  }

  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class Css {
    public static final Icon Atrule = blank();
    public static final Icon Class = blank();
    public static final Icon Id = blank();
  }

  public static final class FileTypes {
    public static final Icon Css = blank();
  }
}
