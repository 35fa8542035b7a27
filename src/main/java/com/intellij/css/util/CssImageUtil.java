/*
 * Helpers that map CSS url() and string values to image files, and that collect the url()s of
 * background and background-image declarations. getImageFiles resolves one address to at most one
 * existing file that is not a directory. Both finders use isBackground, which compares property
 * names case-insensitively.
 */
package com.intellij.css.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CssImageUtil {
  private CssImageUtil() {
  }

  /**
   * The file a url() or string names: an address starting with '/' from the project's base directory, any other
   * from the stylesheet's directory.
   */
  @NotNull
  public static Collection<VirtualFile> getImageFiles(@NotNull PsiElement element) {
    // Any element other than a CssUri or CssString gets an empty address, which gives an empty
    // result.
    String address = element instanceof CssUri ? ((CssUri)element).getValue() : element instanceof CssString ? ((CssString)element).getValue() : "";
    PsiFile file = element.getContainingFile();
    // For /img/a.png the base directory is used and the whole address, leading slash included,
    // goes to findFileByRelativePath. A file with no VirtualFile has no directory, so a relative
    // address finds nothing.
    VirtualFile directory = address.startsWith("/") ? element.getProject().getBaseDir()
                            : file.getVirtualFile() != null ? file.getVirtualFile().getParent() : null;
    VirtualFile image = address.isEmpty() || directory == null ? null : directory.findFileByRelativePath(address);
    // A match that is a directory is treated as not found.
    return image != null && !image.isDirectory() ? Collections.singletonList(image) : Collections.emptyList();
  }

  /**
   * The url()s of the background or background-image declaration holding the element.
   */
  @NotNull
  public static Collection<CssUri> findBackgroundImageUris(@NotNull PsiElement element) {
    // Non-strict means the element may itself be the declaration.
    CssDeclaration declaration = PsiTreeUtil.getNonStrictParentOfType(element, CssDeclaration.class);
    return declaration != null && isBackground(declaration) ? PsiTreeUtil.findChildrenOfType(declaration, CssUri.class) : Collections.emptyList();
  }

  /**
   * The url()s of the block's background and background-image declarations, in order.
   */
  @NotNull
  public static Collection<CssUri> findBackgroundImageUrlsInBlock(@NotNull CssBlock block) {
    List<CssUri> uris = new ArrayList<>();
    // Declarations at any depth below the block are scanned in tree order, and their url()s are
    // appended in that order.
    for (CssDeclaration declaration : PsiTreeUtil.findChildrenOfType(block, CssDeclaration.class)) {
      if (isBackground(declaration)) uris.addAll(PsiTreeUtil.findChildrenOfType(declaration, CssUri.class));
    }
    return uris;
  }

  private static boolean isBackground(@NotNull CssDeclaration declaration) {
    String name = declaration.getPropertyName();
    return name.equalsIgnoreCase("background") || name.equalsIgnoreCase("background-image");
  }
}
