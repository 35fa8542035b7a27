/*
 * PSI for a list of rules. getRulesets collects the direct rulesets and descends into media rules,
 * filtered through isForScreen unless every medium is requested. isForScreen is static because
 * import rules reuse it for their own media query list.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CssRulesetListImpl extends CssElementImpl implements CssRulesetList {
  CssRulesetListImpl() {
    super(CssElementTypes.CSS_RULESET_LIST);
  }

  @Override
  public CssRuleset @NotNull [] getRulesets(boolean allMedias) {
    // Nested rulesets are added where their media rule stands, so document order is kept.
    List<CssRuleset> rulesets = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssRuleset) {
        rulesets.add((CssRuleset)child);
      }
      else if (child.getNode().getElementType() == CssElementTypes.CSS_MEDIA
               && (allMedias || isForScreen(((CssElementImpl)child).findPsiChildByType(CssElementTypes.CSS_MEDIA_QUERY_LIST)))) {
        // Only media rules are entered; other at-rules' rulesets are not collected.
        CssRulesetListImpl nested = ((CssElementImpl)child).findChildByClass(CssRulesetListImpl.class);
        // The same flag goes down the recursion, so media rules nested in media rules are filtered
        // as well.
        if (nested != null) rulesets.addAll(List.of(nested.getRulesets(allMedias)));
      }
    }
    return rulesets.toArray(CssRuleset.EMPTY_ARRAY);
  }

  @Override
  public CssAtRule @NotNull [] getAtRules() {
    // Only direct children; at-rules inside media rules are not included.
    return findChildrenByClass(CssAtRule.class);
  }

  /**
   * No media query list, or a query for all media or for screen that is not negated.
   */
  static boolean isForScreen(@Nullable PsiElement mediaQueryList) {
    // An absent list means the rule applies to all media.
    if (mediaQueryList == null) return true;
    for (PsiElement query = mediaQueryList.getFirstChild(); query != null; query = query.getNextSibling()) {
      // Commas and whitespace between queries are skipped.
      if (query.getNode().getElementType() != CssElementTypes.CSS_MEDIA_QUERY) continue;
      boolean negated = false;
      // A query with no media type, only features, counts as all media.
      String mediaType = "all";
      for (PsiElement token = query.getFirstChild(); token != null; token = token.getNextSibling()) {
        // Only direct identifiers are read, so words inside a feature child are not seen.
        if (token.getNode().getElementType() != CssElementTypes.CSS_IDENT) continue;
        String word = token.getText().toLowerCase(Locale.ROOT);
        if (word.equals("not")) negated = true;
        else if (!word.equals("only") && !word.equals("and")) {
          mediaType = word;
          break;
        }
      }
      // One matching query is enough: "print, screen" is true, while "not screen" and "print" are
      // false.
      if (!negated && (mediaType.equals("all") || mediaType.equals("screen"))) return true;
    }
    // Also reached when the list holds no media query at all.
    return false;
  }
}
