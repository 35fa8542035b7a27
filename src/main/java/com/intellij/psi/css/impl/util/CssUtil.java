package com.intellij.psi.css.impl.util;

import com.google.common.net.MediaType;
import com.intellij.css.util.CssImageUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssUtil {
  private CssUtil() {
  }

  /**
   * The media type of "data:type/subtype[;parameters][;base64],data", or null when it names none or a malformed one.
   */
  @Nullable
  public static MediaType getMediaTypeFromDataUri(@NotNull String dataUri) {
    int comma = dataUri.indexOf(',');
    if (comma < 0) return null;
    String type = dataUri.substring("data:".length(), comma);
    if (type.endsWith(";base64")) type = type.substring(0, type.length() - ";base64".length());
    try {
      return type.isEmpty() ? null : MediaType.parse(type);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Makes the url() holding the element name the file: when its address does not lead there, it becomes the
   * file's path relative to the stylesheet's directory.
   */
  public static void rebindFileReference(@NotNull PsiElement element, @NotNull PsiFile file) {
    CssUri uri = PsiTreeUtil.getNonStrictParentOfType(element, CssUri.class);
    VirtualFile target = file.getVirtualFile();
    VirtualFile stylesheet = element.getContainingFile().getVirtualFile();
    if (uri == null || target == null || stylesheet == null || stylesheet.getParent() == null ||
        CssImageUtil.getImageFiles(uri).contains(target)) {
      return;
    }
    Path directory = stylesheet.getParent().toIoFile().toPath();
    uri.setValue(directory.relativize(target.toIoFile().toPath()).toString().replace(File.separatorChar, '/'));
  }

  /**
   * Whether the nearest at-rule around the declaration is an @font-face rule.
   */
  public static boolean isInsideFontFace(@NotNull CssDeclaration declaration) {
    CssAtRule atRule = PsiTreeUtil.getParentOfType(declaration, CssAtRule.class);
    return atRule != null && atRule.getNode().getElementType() == CssElementTypes.CSS_FONTFACE;
  }

  /**
   * The declaration that is, or holds, the element.
   */
  @Nullable
  public static CssDeclaration getDeclaration(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, CssDeclaration.class, false);
  }

  /**
   * The files whose stylesheets complete and resolve names for the element: all files of its project.
   */
  @NotNull
  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(@NotNull PsiElement element) {
    return GlobalSearchScope.allScope(element.getProject());
  }
}
