// Stand-in for the IDE platform's PsiFileBase: a file whose tree its language's parser definition builds.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.FileElement;

import org.jetbrains.annotations.NotNull;

public abstract class PsiFileBase extends UserDataHolderBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myTreeElement;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    // Built once and kept here; unlike the platform, this stub never reparses the tree when the
    // file's contents change.
    if (myTreeElement == null) {
      myTreeElement = new FileElement(LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage).getFileNodeType(),
                                      myViewProvider.getContents(), this);
    }
    return myTreeElement;
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @NotNull
  @Override
  public String getName() {
    return getVirtualFile().getName();
  }

  @Override
  public Project getProject() {
    return myViewProvider.getManager().getProject();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
