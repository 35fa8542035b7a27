/*
 * Lazily parsed PSI element for a CSS stylesheet, which can also sit inside an XML tag as one of
 * its children. Ruleset and at-rule queries follow @import rules into other CSS files, passing a
 * shared set of visited stylesheets through the recursion so that import cycles end. Each query
 * result is cached with CachedValuesManager, with the stylesheets it visited recorded as the
 * result's dependencies. Namespaces come from a namespace list that appears before the ruleset
 * list, and new rulesets are inserted through the ruleset list.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssStylesheetImpl extends LazyParseablePsiElement implements CssStylesheet, XmlTagChild {
  /**
   * Package-private shortcut that fixes the node type to CSS_STYLESHEET.
   */
  CssStylesheetImpl(CharSequence text) {
    this(text, CssElementTypes.CSS_STYLESHEET);
  }

  public CssStylesheetImpl(CharSequence text, IElementType nodeType) {
    super(nodeType, text);
  }

  /**
   * Looks up the first direct child of type CssRulesetList and caches it, with this stylesheet as
   * the only dependency.
   */
  @Override
  @NotNull
  public CssRulesetList getRulesetList() {
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssRulesetList>() {
      @Nullable
      @Override
      public Result<CssRulesetList> compute() {
        return Result.create(PsiTreeUtil.getChildOfType(CssStylesheetImpl.this, CssRulesetList.class), CssStylesheetImpl.this);
      }
    });
  }

  @Override
  @Nullable
  public CssImportList getImportList() {
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssImportList>() {
      @Nullable
      @Override
      public Result<CssImportList> compute() {
        return Result.create(PsiTreeUtil.getChildOfType(CssStylesheetImpl.this, CssImportList.class), CssStylesheetImpl.this);
      }
    });
  }

  /**
   * Cached at-rules from screen imports plus this sheet; every stylesheet reached becomes a
   * dependency, so the cache also depends on the imported files.
   */
  @NotNull
  public CssAtRule[] getAtRules() {
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssAtRule[]>() {
      @Nullable
      @Override
      public Result<CssAtRule[]> compute() {
        Set<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
        final CssAtRule[] atRules = getAtRules(dependentStylesheets);
        return Result.create(atRules, ArrayUtil.toObjectArray(dependentStylesheets, CssStylesheet.class));

      }
    });
  }

  @Override
  @NotNull
  public CssRuleset[] getRulesets() {
    return getRulesets(false);
  }

  @Override
  @NotNull
  public CssNamespace[] getNamespaces() {
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssNamespace[]>() {
      @Nullable
      @Override
      public Result<CssNamespace[]> compute() {
        // Walks direct children in order and stops at the ruleset list, so a namespace list is
        // recognised only when it comes before the rulesets; the first CSS_NAMESPACE_LIST found
        // wins.
        PsiElement child = getFirstChild();
        while (child != null) {
          if (child instanceof CssRulesetList) break;

          if (child instanceof CompositePsiElement) {
            final CompositePsiElement composite = (CompositePsiElement)child;
            if (composite.getElementType() == CssElementTypes.CSS_NAMESPACE_LIST) {
              return Result.create(PsiTreeUtil.getChildrenOfType(child, CssNamespace.class), CssStylesheetImpl.this);
            }
          }

          child = child.getNextSibling();
        }

        // No namespace list before the rulesets gives an empty array, not null.
        return Result.create(CssNamespace.EMPTY_ARRAY, CssStylesheetImpl.this);
      }
    });
  }

  /**
   * The two branches use separate provider classes, so results for true and false are cached
   * independently and never overwrite each other.
   */
  @Override
  @NotNull
  public CssRuleset[] getRulesets(final boolean allMedias) {
    if (allMedias) {
      return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssRuleset[]>() {
        @Nullable
        @Override
        public Result<CssRuleset[]> compute() {
          Set<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
          final CssRuleset[] rulesets = getRulesets(dependentStylesheets, true);
          return Result.create(rulesets, ArrayUtil.toObjectArray(dependentStylesheets, CssStylesheet.class));
        }
      });
    }
    else {
      return CachedValuesManager.getCachedValue(this, new CachedValueProvider<CssRuleset[]>() {
        @Nullable
        @Override
        public Result<CssRuleset[]> compute() {
          Set<CssStylesheet> dependentStylesheets = ContainerUtil.newHashSet();
          final CssRuleset[] rulesets = getRulesets(dependentStylesheets, false);
          return Result.create(rulesets, ArrayUtil.toObjectArray(dependentStylesheets, CssStylesheet.class));
        }
      });
    }
  }

  /**
   * A null prefix matches only a namespace whose own prefix is null; otherwise the prefix must be
   * equal. The first match in document order is returned.
   */
  @Override
  @Nullable
  public CssNamespace getNamespace(@Nullable String prefix) {
    for (CssNamespace namespace : getNamespaces()) {
      if (prefix == null) {
        if (namespace.getPrefix() == null) {
          return namespace;
        }
      }
      else if (prefix.equals(namespace.getPrefix())) {
        return namespace;
      }
    }

    return null;
  }

  /**
   * The visited set is shared by the whole recursion: a sheet already seen contributes nothing, so
   * a cycle such as A imports B imports A ends, and a sheet imported twice is counted once.
   * Imported rulesets come first, in import order, then this sheet's own. For example, if A
   * imports B for screen, B holds r1 and A holds r2, the result is [r1, r2].
   */
  private CssRuleset[] getRulesets(@NotNull Set<CssStylesheet> includedFiles, final boolean allMedias) {
    if (includedFiles.contains(this)){
      return CssRuleset.EMPTY_ARRAY;
    }
    includedFiles.add(this);

    Collection<CssRuleset> collectedRulesets = new ArrayList<CssRuleset>();
    // Only imports from the import list are followed, because getImports() passes true.
    for (CssImport cssImport : getImports()) {
      // When allMedias is false, imports that are not for screen are skipped entirely.
      if (allMedias || cssImport.isScreen()) {
        // An import may resolve to several elements; only those that are CssFile instances with a
        // stylesheet are followed.
        for (PsiElement cssFile : cssImport.resolve()) {
          if (cssFile instanceof CssFile) {
            CssStylesheetImpl stylesheet = (CssStylesheetImpl)((CssFile)cssFile).getStylesheet();
            if (stylesheet != null) {
              CssRuleset[] rulesets = stylesheet.getRulesets(includedFiles, allMedias);
              ContainerUtil.addAll(collectedRulesets, rulesets);
            }
          }
        }
      }
    }

    ContainerUtil.addAll(collectedRulesets, getRulesetList().getRulesets(allMedias));

    return ArrayUtil.toObjectArray(collectedRulesets, CssRuleset.class);
  }

  /**
   * Same cycle guard and ordering as the ruleset walk, except that only screen imports are ever
   * followed here, whatever the media.
   */
  private CssAtRule[] getAtRules(@NotNull Set<CssStylesheet> includedFiles) {
    if (includedFiles.contains(this)) {
      return CssAtRule.EMPTY_ARRAY;
    }

    includedFiles.add(this);

    Collection<CssAtRule> atRules = ContainerUtil.newArrayList();
    for (CssImport cssImport : getImports()) {
      if (cssImport.isScreen()) {
        for (PsiElement cssFile : cssImport.resolve()) {
          if (cssFile instanceof CssFile) {
            CssStylesheetImpl stylesheet = (CssStylesheetImpl)((CssFile)cssFile).getStylesheet();
            if (stylesheet != null) {
              CssAtRule[] importedAtRules = stylesheet.getAtRules(includedFiles);
              Collections.addAll(atRules, importedAtRules);
            }
          }
        }
      }
    }

    Collections.addAll(atRules, getRulesetList().getAtRules());

    return ArrayUtil.toObjectArray(atRules, CssAtRule.class);
  }

  @Override
  @NotNull
  public List<CssImport> getImports() {
    return getImports(true);
  }

  @Override
  @NotNull
  public List<CssImport> getImports(boolean fromImportListOnly) {
    if (fromImportListOnly) {
      CssImportList importList = getImportList();
      return importList == null ? Collections.<CssImport>emptyList() : importList.getImports();
    }
    else {
      return CachedValuesManager.getCachedValue(this, new CachedValueProvider<List<CssImport>>() {
        @Override
        public Result<List<CssImport>> compute() {
          return Result.create(collectAllImports(), CssStylesheetImpl.this);
        }
      });
    }
  }

  private List<CssImport> collectAllImports() {
    final ArrayList<CssImport> result = new ArrayList<CssImport>();
    // visitElement recurses into every child, but visitCssImport does not, so imports are gathered
    // in tree order without descending into an import once it is found.
    accept(new CssElementVisitor() {
      @Override
      public void visitCssImport(CssImport cssImport) {
        result.add(cssImport);
      }

      @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return result;
  }

  /**
   * Returns the inserted copy, not the argument.
   */
  @Override
  public CssRuleset addRuleset(@NotNull CssRuleset ruleset) throws IncorrectOperationException {
    PsiElement psiElement;
    PsiElement wrapper = ruleset.getParent();
    // When the ruleset is the only ruleset in a wrapping element, the whole wrapper is added so
    // the wrapper is kept, and the ruleset inside the new copy is returned.
    if (wrapper != null && wrapper instanceof CssRulesetWrappingElement &&
        ((CssRulesetWrappingElement)wrapper).getRulesets().length == 1) {
      CssRulesetWrappingElement newWrapper = (CssRulesetWrappingElement)getRulesetList().add(wrapper);
      psiElement = ArrayUtil.getFirstElement(newWrapper.getRulesets());
    } else {
      // Otherwise the bare ruleset is added to this sheet's ruleset list.
      psiElement = getRulesetList().add(ruleset);
    }
    return (CssRuleset)psiElement;
  }

  @Override
  @Nullable
  public CssCharset getCharset() {
    // Only a direct child of the implementation class CssCharsetImpl counts; null when there is
    // none.
    return PsiTreeUtil.getChildOfType(this, CssCharsetImpl.class);
  }

  @Override
  public XmlTag getParentTag() {
    // Null when this stylesheet is not directly inside an XML tag.
    final PsiElement parent = getParent();

    return parent instanceof XmlTag ? (XmlTag)parent : null;
  }

  @Override
  public XmlTagChild getNextSiblingInTag() {
    // Neighbours that are not XmlTagChild instances are reported as null rather than skipped.
    final PsiElement nextSibling = getNextSibling();

    return nextSibling instanceof XmlTagChild ? (XmlTagChild)nextSibling : null;
  }

  @Override
  public XmlTagChild getPrevSiblingInTag() {
    final PsiElement prevSibling = getPrevSibling();

    return prevSibling instanceof XmlTagChild ? (XmlTagChild)prevSibling : null;
  }

  @Override
  public boolean processElements(PsiElementProcessor processor, PsiElement place) {
    // The place argument is unused; processing is delegated to XmlUtil over this element.
    return XmlUtil.processXmlElements(this, processor, false);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get the specific stylesheet callback; any other visitor falls back to the
    // generic visitElement.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssStylesheet(this);
    } else {
      visitor.visitElement(this);
    }
  }
}
