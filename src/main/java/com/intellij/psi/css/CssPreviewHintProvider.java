/*
 * Builds preview popups for CSS files. A color found at the element gives a color swatch;
 * otherwise an image is loaded from an enclosing CssUri, or from a simple string inside an image
 * function, and shown with its byte size. Images come either from a data URI decoded in place or
 * from the first image file that the reference resolves to.
 */
package com.intellij.psi.css;

import com.intellij.codeInsight.preview.ColorPreviewComponent;
import com.intellij.codeInsight.preview.ImagePreviewComponent;
import com.intellij.codeInsight.preview.PreviewHintProvider;
import com.intellij.css.util.CssImageUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPreviewHintProvider implements PreviewHintProvider {
  @Override
  public boolean isSupportedFile(PsiFile file) {
    return file instanceof CssFile;
  }

  @Override
  public JComponent getPreviewComponent(@NotNull PsiElement element) {
    // A found color takes precedence: no image lookup is made even if building the color component
    // throws, in which case the result is null.
    final Color color = CssPsiColorUtil.getColor(element);
    if (color != null) {
      try {
        return new ColorPreviewComponent(color);
      }
      catch (NumberFormatException ignored) {}
    }
    else {
      final Pair<BufferedImage, Long> imageAndSize = getImageAndSizeForElement(element);

      if (imageAndSize != null) {
        return ImagePreviewComponent.getPreviewComponent(imageAndSize.first, imageAndSize.second);
      }
    }

    return null;
  }

  @Nullable
  private static Pair<BufferedImage, Long> getImageAndSizeForElement(PsiElement element){
    try {
      // Non-strict lookup, so the element itself may be the CssUri.
      final CssUri cssUri = PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class);

      if (cssUri != null) {
        final String cssUriValue = cssUri.getValue();
        // Data URIs are decoded directly without any file lookup; null bytes mean the data could
        // not be decoded.
        if (URLUtil.isDataUri(cssUriValue)){
          final byte[] imageBytes = URLUtil.getBytesFromDataUri(cssUriValue);
          if (imageBytes == null) return null;
          return Pair.create(ImagePreviewComponent.readImageFromBytes(imageBytes), (long)imageBytes.length);
        }

        // Only the first of possibly several resolved image files is previewed.
        final VirtualFile imageFile = ContainerUtil.getFirstItem(CssImageUtil.getImageFiles(cssUri));
        if (imageFile != null){
          final byte[] imageBytes = imageFile.contentsToByteArray();
          // The size reported is the raw file length, e.g. a 2048-byte file gives 2048L.
          return Pair.create(ImagePreviewComponent.readImageFromBytes(imageBytes), (long)imageBytes.length);
        }
      } else {
        final CssString cssString = PsiTreeUtil.getNonStrictParentOfType(element, CssString.class);
        // A string qualifies only when it is simple and sits inside an image function.
        if (CssReferenceProvider.isSimpleString(cssString) && CssReferenceProvider.isInsideImageFunction(cssString)){
          final VirtualFile imageFile = ContainerUtil.getFirstItem(CssImageUtil.getImageFiles(cssString));

          if (imageFile != null){
            final byte[] imageBytes = imageFile.contentsToByteArray();
            return Pair.create(ImagePreviewComponent.readImageFromBytes(imageBytes), (long)imageBytes.length);
          }
        }
      }
    }
    catch (IOException ignored){}

    return null;
  }
}
