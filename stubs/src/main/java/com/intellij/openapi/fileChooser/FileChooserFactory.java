// Stand-in for the IDE platform's FileChooserFactory: a Swing save dialog (cancelled when there is no screen).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileWrapper;

import java.awt.GraphicsEnvironment;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooserFactory {
  private static final FileChooserFactory ourInstance = new FileChooserFactory();

  @NotNull
  public static FileChooserFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public FileSaverDialog createSaveFileDialog(@NotNull FileSaverDescriptor descriptor, @Nullable Project project) {
    // The filename argument is ignored here, while the platform's dialog fills it in as the name;
    // with no screen this gives null, as a cancel does.
    return (baseDir, filename) -> {
      if (GraphicsEnvironment.isHeadless()) return null;
      JFileChooser chooser = new JFileChooser(baseDir == null ? null : baseDir.toIoFile());
      chooser.setDialogTitle(descriptor.getTitle());
      chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", descriptor.getFileExtensions()), descriptor.getFileExtensions()));
      return chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION ? new VirtualFileWrapper(chooser.getSelectedFile()) : null;
    };
  }
}
