// Stand-in for the images plug-in's ImageFileTypeManager: the file type of images.
package org.intellij.images.fileTypes;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImageFileTypeManager {
  private static final ImageFileTypeManager ourInstance = new ImageFileTypeManager();

  private final FileType myImageFileType = new FileType() {
    @NotNull
    @Override
    public String getName() {
      return "Image";
    }

    @NotNull
    @Override
    public String getDescription() {
      return "Image";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return "png";
    }

    @Nullable
    @Override
    public Icon getIcon() {
      // This stub's image file type has no icon, unlike the platform's, which shows one.
      return null;
    }
  };

  @NotNull
  public static ImageFileTypeManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public FileType getImageFileType() {
    return myImageFileType;
  }
}
