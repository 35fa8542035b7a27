package com.intellij.psi.css.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the rulesets that apply in a context.
 */
public class CssResolver {
  private String myResolvedAttrName;
  private boolean myCollectingCompletionVariants;
  private boolean myProcessAllCssFilesMode;

  /**
   * The class or id name the rulesets must name, unless completion variants are collected; null for any.
   */
  public void setResolvedAttrName(@Nullable String resolvedAttrName) {
    myResolvedAttrName = resolvedAttrName;
  }

  public void setCollectingCompletionVariants(boolean collectingCompletionVariants) {
    myCollectingCompletionVariants = collectingCompletionVariants;
  }

  /**
   * Also process every CSS file under the project's base directory.
   */
  public void setProcessAllCssFilesMode(boolean processAllCssFilesMode) {
    myProcessAllCssFilesMode = processAllCssFilesMode;
  }

  /**
   * Every ruleset of the stylesheets (nested ones and those inside at-rules included), then in all-files mode those
   * of every CSS file of the project, until the processor returns false.
   */
  public boolean processAllRulesets(@NotNull PsiElement context,
                                    @NotNull List<? extends StylesheetFile> stylesheets,
                                    @NotNull Processor<? super CssRuleset> processor) {
    List<PsiFile> files = new ArrayList<>(stylesheets);
    if (myProcessAllCssFilesMode) collectCssFiles(context.getProject(), context.getProject().getBaseDir(), files);
    for (PsiFile file : files) {
      for (CssRuleset ruleset : PsiTreeUtil.findChildrenOfType(file, CssRuleset.class)) {
        if (isNamed(ruleset) && !processor.process(ruleset)) return false;
      }
    }
    return true;
  }

  private boolean isNamed(@NotNull CssRuleset ruleset) {
    if (myResolvedAttrName == null || myCollectingCompletionVariants) return true;
    for (CssSelectorSuffix suffix : PsiTreeUtil.findChildrenOfType(ruleset.getSelectorList(), CssSelectorSuffix.class)) {
      if ((suffix instanceof CssClass || suffix instanceof CssIdSelector) && myResolvedAttrName.equals(suffix.getName())) return true;
    }
    return false;
  }

  // By name, so that the order does not depend on the file system.
  private static void collectCssFiles(@NotNull Project project, @Nullable VirtualFile dir, @NotNull List<PsiFile> files) {
    if (dir == null) return;
    VirtualFile[] children = dir.getChildren();
    Arrays.sort(children, Comparator.comparing(VirtualFile::getName));
    for (VirtualFile child : children) {
      PsiFile file = child.isDirectory() ? null : PsiManager.getInstance(project).findFile(child);
      if (child.isDirectory()) collectCssFiles(project, child, files);
      else if (file instanceof StylesheetFile) files.add(file);
    }
  }
}
