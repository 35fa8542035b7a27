/*
 * PSI for an import rule. The target is taken from a uri child, or failing that from a string
 * child, and looked up relative to the importing file's directory. Media applicability is decided
 * by the shared check in CssRulesetListImpl.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.NotNull;

final class CssImportImpl extends CssElementImpl implements CssImport {
  CssImportImpl() {
    super(CssElementTypes.CSS_IMPORT);
  }

  @Override
  public boolean isScreen() {
    // With no media query list the import counts as applying to screen.
    return CssRulesetListImpl.isForScreen(findPsiChildByType(CssElementTypes.CSS_MEDIA_QUERY_LIST));
  }

  @Override
  public PsiElement @NotNull [] resolve() {
    PsiFile file = getContainingFile();
    // Null when the file has no virtual file, as with one built from text in memory; then nothing
    // resolves.
    VirtualFile directory = file == null || file.getVirtualFile() == null ? null : file.getVirtualFile().getParent();
    for (String uri : getUriStrings()) {
      VirtualFile imported = directory == null || uri.contains(":") ? null : directory.findFileByRelativePath(uri);
      // file is not null here because a non-null directory needs it.
      PsiFile importedFile = imported == null ? null : file.getManager().findFile(imported);
      // The first target that maps to a PSI file is the only result.
      if (importedFile != null) return new PsiElement[]{importedFile};
    }
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public String @NotNull [] getUriStrings() {
    CssUri uri = findChildByClass(CssUri.class);
    // A uri child takes precedence over a string child, so at most one target is ever returned.
    if (uri != null) return new String[]{uri.getValue()};
    CssString string = findChildByClass(CssString.class);
    return string != null ? new String[]{string.getValue()} : new String[0];
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get visitCssImport; others get the generic element visit.
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssImport(this);
    else visitor.visitElement(this);
  }
}
