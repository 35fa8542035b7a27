/*
 * Opens the CSS file's directory as a project and checks that CssPreviewHintProvider supports the
 * file. For each offset argument it finds the leaf element there and prints a description of the
 * preview component the provider returns. describe turns that component into text: a colour swatch
 * is described by its background colour, and any other component by the texts of its direct label
 * children.
 */
package examples;

import com.intellij.codeInsight.preview.ColorPreviewComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssPreviewHintProvider;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Prints the preview the CSS preview hint provider gives for the element at each offset of a file.
 * Usage: CssPreview &lt;file.css&gt; &lt;offset&gt;...
 */
public class CssPreview {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile cssFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    CssPreviewHintProvider provider = new CssPreviewHintProvider();
    boolean supported = provider.isSupportedFile(cssFile);
    System.out.println(cssFile.getName() + " supported: " + supported);
    if (!supported) return;
    for (int i = 1; i < args.length; i++) {
      PsiElement element = cssFile.findElementAt(Integer.parseInt(args[i]));
      System.out.println("offset " + args[i] + " '" + element.getText() + "': " + describe(provider.getPreviewComponent(element)));
    }
  }

  private static String describe(JComponent preview) {
    if (preview instanceof ColorPreviewComponent) {
      Color color = preview.getBackground();
      // Masking with 0xffffff drops the alpha byte from the packed ARGB int, so opaque red prints
      // #ff0000 and the alpha is printed separately.
      return String.format("colour swatch #%06x, alpha %d", color.getRGB() & 0xffffff, color.getAlpha());
    }
    // instanceof is false for null, so a null preview gets past the colour check and is caught
    // here.
    if (preview == null) return "no preview";
    String text = "image preview";
    for (Component child : preview.getComponents()) {
      if (child instanceof JLabel && ((JLabel)child).getText() != null) text += " " + ((JLabel)child).getText();
    }
    return text;
  }
}
