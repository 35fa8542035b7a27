// Stand-in for the images plug-in's ImageInfoReader: an image's size and bits per pixel, read with javax.imageio; null
// for bytes in no format it knows.
package org.intellij.images.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImageInfoReader {
  @Nullable
  public static Info getInfo(byte @NotNull [] data) throws IOException {
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
    if (image == null) return null;
    return new Info(image.getWidth(), image.getHeight(), image.getColorModel().getPixelSize());
  }

  public static class Info {
    public int width;
    public int height;
    public int bpp;

    public Info(int width, int height, int bpp) {
      this.width = width;
      this.height = height;
      this.bpp = bpp;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Info && ((Info)o).width == width && ((Info)o).height == height && ((Info)o).bpp == bpp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(width, height, bpp);
    }
  }
}
