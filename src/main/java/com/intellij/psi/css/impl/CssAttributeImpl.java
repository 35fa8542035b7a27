/*
 * Represents a CSS attribute selector of the form [name operator value] and decides whether a
 * markup attribute satisfies it. The name, value and operator getters each read the stub when one
 * exists and otherwise derive the answer from the parse tree, caching it on this element so edits
 * invalidate it. Matching flows from the tag overload, which looks up the tag's attribute by the
 * selector name, into the string overload, which applies the operator's rule to the stored value.
 * The suffix type (class, id or unknown) is derived from the name and drives both the icon and the
 * presentation text.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.CssAttributeStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssAttributeImpl extends CssNamedStubElement<CssAttributeStub> implements CssAttribute {
  public CssAttributeImpl(@NotNull CssAttributeStub stub, @NotNull CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssAttributeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    CssAttributeStub stub = getStub();
    if (stub != null) return stub.getName();

    // Without a stub the name is the text of the identifier child, cached with this element as its
    // dependency.
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<String>() {
      @Nullable
      public Result<String> compute() {
        return Result.create(CssPsiUtil.getTokenText(getNameIdentifier()), CssAttributeImpl.this);
      }
    });
  }

  @NotNull
  public CssSelectorSuffixType getType() {
    String name = getName();
    // Compared case-insensitively, so both [CLASS=x] and [class=x] count as class selectors.
    if (Comparing.strEqual("class", name, false)) {
      return CssSelectorSuffixType.CLASS;
    }
    if (Comparing.strEqual("id", name, false)) {
      return CssSelectorSuffixType.ID;
    }
    return CssSelectorSuffixType.UNKNOWN;
  }

  @NotNull
  @Override
  public String getValue() {
    CssAttributeStub stub = getStub();
    if (stub != null) return stub.getValue();

    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<String>() {
      @Nullable
      public Result<String> compute() {
        CssAttributeRSide rside = getRSide();
        // A selector with no right-hand side, such as [disabled], has the empty string as its
        // value.
        return Result.create(rside != null ? rside.getValue() : "", CssAttributeImpl.this);
      }
    });
  }

  @NotNull
  @Override
  public OperatorType getOperatorType() {
    CssAttributeStub stub = getStub();
    if (stub != null) return stub.getOperatorType();

    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<OperatorType>() {
      @Nullable
      public Result<OperatorType> compute() {
        OperatorType result = OperatorType.NONE;
        CssAttributeRSide rside = getRSide();
        if (rside != null) {
          // The operator is taken from the token immediately before the right-hand side. If that
          // token is not an attribute operator, the result stays NONE.
          PsiElement operatorElement = rside.getPrevSibling();
          IElementType type = operatorElement != null ? operatorElement.getNode().getElementType() : null;
          if (type != null && (CssElementTypes.ATTRIBUTE_OPERATORS.contains(type) || type == CssElementTypes.CSS_JQUERY_NOT_EQUALS)) {
            if (type == CssElementTypes.CSS_EQ) {
              result = OperatorType.EQUALS;
            }
            else if (type == CssElementTypes.CSS_INCLUDES) {
              result = OperatorType.CONTAINS_WORD;
            }
            else if (type == CssElementTypes.CSS_BEGINS_WITH) {
              result = OperatorType.STARTS_WITH;
            }
            else if (type == CssElementTypes.CSS_CONTAINS) {
              result = OperatorType.CONTAINS;
            }
            else if (type == CssElementTypes.CSS_ENDS_WITH) {
              result = OperatorType.ENDS_WITH;
            }
            else if (type == CssElementTypes.CSS_DASHMATCH) {
              result = OperatorType.STARTS_WITH_BEFORE_DASH;
            }
            else if (type == CssElementTypes.CSS_JQUERY_NOT_EQUALS) {
              result = OperatorType.JQUERY_NOT_EQUALS;
            }
            else {
              // Only reached for a token type in ATTRIBUTE_OPERATORS that none of the branches
              // above maps to an operator.
              throw new IllegalArgumentException("Cannot find operator for element type: " + type);
            }
          }
        }
        return Result.create(result, CssAttributeImpl.this);
      }
    });
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement token = getNameIdentifier();
    // If there is no identifier child, nothing is renamed, but this element is still returned.
    if (token != null) {
      CssPsiUtil.replaceToken(token, name);
    }
    return this;
  }

  public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    String name = getName();
    // An empty selector name never matches, and neither does a tag that lacks the named attribute.
    if (name.isEmpty()) return false;
    String value = tag.getAttributeValue(name);
    if (value == null) return false;

    return isMatch(name, value);
  }

  @Nullable
  public CssRuleset getRuleset() {
    return getStubOrPsiParentOfType(CssRuleset.class);
  }

  public boolean isMatch(@NotNull String attributeName, @NotNull String attributeValue) {
    // Unlike getType, this name check is case-sensitive.
    if (!Comparing.strEqual(attributeName, getName())) return false;
    String value = getValue();
    switch (getOperatorType()) {
      case NONE:
        // With no operator, the selector only tests that the attribute is present, which the name
        // check already settled.
        return true;
      case EQUALS:
        return attributeValue.equals(value);
      case CONTAINS_WORD:
        // Example: value "b" against attribute "a b c" splits into a, b and c and matches. An
        // empty value, or one containing whitespace, never matches.
        if (value.isEmpty() || StringUtil.containsWhitespaces(value)) return false;
        return ContainerUtil.find(StringUtil.split(attributeValue, " \t\n\r"), value) != null;
      case STARTS_WITH_BEFORE_DASH:
        // Example: value "en" matches "en" and "en-US" but not "english".
        return !value.isEmpty() && (attributeValue.equals(value) || attributeValue.startsWith(value + "-"));
      case STARTS_WITH:
        return !value.isEmpty() && attributeValue.startsWith(value);
      case ENDS_WITH:
        return !value.isEmpty() && attributeValue.endsWith(value);
      case CONTAINS:
        return !value.isEmpty() && attributeValue.contains(value);
      case JQUERY_NOT_EQUALS:
        // Unlike the other operators, an empty value is allowed here and matches any non-empty
        // attribute value.
        return !attributeValue.equals(value);
    }
    return true;
  }

  @Nullable
  private CssAttributeRSide getRSide() {
    return findChildByClass(CssAttributeRSide.class);
  }

  @Nullable
  private PsiElement getNameIdentifier() {
    return findChildByType(CssElementTypes.CSS_IDENT);
  }

  public ItemPresentation getPresentation() {
    final OperatorType operatorType = getOperatorType();

    // When the suffix type has an icon and the operator is =, only the value is shown, e.g.
    // "[foo]". Otherwise the text is the name, the operator's presentation and the value inside
    // brackets.
    if (getIcon(0) != null && getOperatorType() == OperatorType.EQUALS) {
      return new CssNamedItemPresentation(this, "[" + getValue() + "]");
    }

    return new CssNamedItemPresentation(this, "[" + getName() + operatorType.getPresentation() + getValue() + "]");
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    // The icon depends only on whether the name makes this a class, id or unknown selector.
    return getType().getIcon();
  }
}
