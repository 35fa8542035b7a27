// Stand-in for the IDE platform's ImagePreviewComponent: the image (read with javax.imageio) over a line with its size and byte count.
package com.intellij.codeInsight.preview;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImagePreviewComponent extends JPanel {
  private ImagePreviewComponent(@NotNull BufferedImage image, long imageFileSize) {
    super(new BorderLayout());
    add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
    add(new JLabel(image.getWidth() + "x" + image.getHeight() + ", " + imageFileSize + " bytes"), BorderLayout.SOUTH);
  }

  @Nullable
  public static JComponent getPreviewComponent(@Nullable BufferedImage image, long imageFileSize) {
    return image == null ? null : new ImagePreviewComponent(image, imageFileSize);
  }

  @Nullable
  public static BufferedImage readImageFromBytes(byte @NotNull [] content) throws IOException {
    return ImageIO.read(new ByteArrayInputStream(content));
  }
}
