// Stand-in for the images plug-in's ImageInfoIndex: this host keeps no index, so no file has indexed values.
package org.intellij.images.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.FileBasedIndex;

import org.jetbrains.annotations.NotNull;

public class ImageInfoIndex {
  public static void processValues(@NotNull VirtualFile file, @NotNull FileBasedIndex.ValueProcessor<ImageInfo> processor,
                                   @NotNull Project project) {
  }

  public static class ImageInfo {
    public int width;
    public int height;
  }
}
