/*
 * Builds PSI references for tokens and strings in stylesheets: class and id names, values of id
 * and class attribute selectors, tag selectors, keyframes names, import and image paths, font
 * family strings and other identifiers. getReferencesByElement caches one array per element and
 * fills it through getReferences, which checks the parent's kind first and the token type second.
 * Strings and url tokens go on to getDefaultStringAndUrlReferences, which picks between stylesheet
 * paths, image paths and font families. The nested filter decides which elements in CSS-aware
 * files reach this provider.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.references.CssClassOrIdReference;
import com.intellij.psi.css.impl.util.references.CssFontFamilyReference;
import com.intellij.psi.css.impl.util.references.CssIdentifierReference;
import com.intellij.psi.css.impl.util.references.CssKeyframesReference;
import com.intellij.psi.css.index.CssIndex;
import com.intellij.psi.css.resolve.CssSimpleSelectorReference;
import com.intellij.psi.css.resolve.UrlReference;
import com.intellij.psi.css.util.AbstractTagUtil;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.HtmlUtil;

import org.intellij.images.fileTypes.ImageFileTypeManager;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssReferenceProvider extends PsiReferenceProvider {
  /**
   * Mask for url() and image() paths, holding just the image file type. It is read from the image
   * type manager once, when the class loads.
   */
  public static final FileType[] IMAGE_FILE_TYPES = new FileType[]{ImageFileTypeManager.getInstance().getImageFileType()};

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    // The element itself is the cache dependency, so the array is rebuilt only after that element
    // changes and repeated queries reuse it.
    final PsiReference[] references = CachedValuesManager.getCachedValue(element, new CachedValueProvider<PsiReference[]>() {
      @Nullable
      public Result<PsiReference[]> compute() {
        return Result.create(getReferences(element), element);
      }
    });
    // Every branch of getReferences returns an array, at worst an empty one, so null is not
    // expected here.
    assert references != null;
    return references;
  }

  private static PsiReference[] getReferences(final PsiElement element) {
    PsiElement parent = element.getParent();

    // Parent checks come before token type checks, so a class or id selector name gets only this
    // reference even when its token is an identifier. Case sensitivity follows the containing
    // file's type.
    if (parent instanceof CssClass || parent instanceof CssIdSelector) {
      FileType fileType = element.getContainingFile().getFileType();
      return new PsiReference[]{new CssClassOrIdReference(element, AbstractTagUtil.isCaseSensitive(fileType))};
    }
    else if (parent instanceof CssAttributeRSide) {
      // For attribute selectors such as [id=foo] or [class=bar], the value resolves like an id or
      // a class. The anonymous subclasses fix which kind, and the id one has no explicit mark
      // because the value carries no leading '#'.
      CssAttribute attribute = PsiTreeUtil.getParentOfType(parent, CssAttribute.class);
      if (attribute != null) {
        FileType fileType = element.getContainingFile().getFileType();
        String name = attribute.getName();

        // Names are compared exactly, so any other attribute name, including "ID", falls through
        // to the generic checks below.
        if ("id".equals(name)) {
          return new PsiReference[]{new CssClassOrIdReference(element, AbstractTagUtil.isCaseSensitive(fileType)) {
            @Override
            protected boolean isId() {
              return true;
            }
            @Override
            protected boolean hasExplicitIdMark() {
              return false;
            }
          }};
        }
        else if ("class".equals(name)) {
          return new PsiReference[]{new CssClassOrIdReference(element, AbstractTagUtil.isCaseSensitive(fileType)) {
            @Override
            protected boolean isId() {
              return false;
            }
          }};
        }
      }
    }
    if (parent instanceof CssSimpleSelector) {
      return new PsiReference[]{new CssSimpleSelectorReference(element)};
    }
    else if (parent instanceof CssPseudoSelector || element instanceof CssFunction) {
      return PsiReference.EMPTY_ARRAY;
    }
    final IElementType elementType = element.getNode().getElementType();

    if (isStringOrUrl(element)) {
      return getDefaultStringAndUrlReferences(element);
    }
    else if (elementType == CssElementTypes.CSS_IDENT && parent instanceof CssTerm) {
      final CssDeclaration declaration = PsiTreeUtil.getParentOfType(parent, CssDeclaration.class);
      if (declaration != null) {
        final String propertyName = declaration.getPropertyName();
        if ("animation-name".equalsIgnoreCase(propertyName) || "animation".equalsIgnoreCase(propertyName)) {
          return new PsiReference[]{new CssKeyframesReference(element)};
        }
      }
    }

    // Only hash and identifier tokens reach the generic identifier reference; a number token, for
    // example, returns an empty array.
    if (elementType != CssElementTypes.CSS_HASH && elementType != CssElementTypes.CSS_IDENT) {
      return PsiReference.EMPTY_ARRAY;
    }

    return new PsiReference[]{new CssIdentifierReference(element)};
  }


  @NotNull
  private static PsiReference[] getDefaultStringAndUrlReferences(@Nullable PsiElement element) {
    if (element == null) return PsiReference.EMPTY_ARRAY;

    // The import check runs first, so url() inside @import resolves to stylesheet files rather
    // than images. A string matching neither path case gets a font family reference only inside a
    // font or font-family declaration.
    if (isImport(element)) {
      return getFileReferences(element, true, CssFileType.INSTANCE);
    }
    else if (isInsideImageFunction(element) || isUriElement(element)) {
      return getFileReferences(element, false, IMAGE_FILE_TYPES);
    } else if (element instanceof CssString && isFontFamilyPropertyValue(element)) {
      return new PsiReference[]{new CssFontFamilyReference((CssString)element)};
    }

    return PsiReference.EMPTY_ARRAY;
  }

  public static boolean isStringOrUrl(@NotNull PsiElement element) {
    // && binds tighter than ||, so this reads as (simple CssString) or (a url token of any kind).
    return element instanceof CssString && isSimpleString((CssString)element) || element.getNode().getElementType() == CssElementTypes.CSS_URL;
  }

  private static boolean isFontFamilyPropertyValue(@Nullable PsiElement elem) {
    // Strict lookup skips the element itself. One descriptor naming font or font-family is enough
    // to return true.
    final CssDeclaration declaration = PsiTreeUtil.getParentOfType(elem, CssDeclaration.class, true);
    if (declaration != null) {
      for (CssPropertyDescriptor descriptor : declaration.getDescriptors()) {
        if (CssIndex.isFontOrFontFamily(descriptor.getPropertyName())) return true;
      }
    }
    return false;
  }

  private static boolean isUriElement(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();
    // Accepts the element directly under a CssUri or wrapped in one term inside it.
    return parent instanceof CssUri || parent instanceof CssTerm && parent.getParent() instanceof CssUri;
  }

  @Contract("null -> false")
  public static boolean isSimpleString(@Nullable final CssString str) {
    // A string with more than one child PSI element is not simple and gets no string or url
    // references.
    return str != null && str.getChildren().length <= 1;
  }

  public static boolean isDataUrl(@NotNull PsiElement element) {
    // The manipulator gives the value text without its delimiters, so a quoted "data:..." still
    // matches.
    String elementText = ElementManipulators.getValueText(element);
    return elementText.startsWith("data:");
  }

  public static boolean isUrlLink(@NotNull PsiElement element) {
    String elementText = ElementManipulators.getValueText(element);
    return HtmlUtil.hasHtmlPrefix(elementText);
  }

  public static boolean isImport(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();
    if (isStringOrUrl(element)) {
      // Inline data URLs are not file paths, so they never count as imports.
      if (isDataUrl(element)) return false;
      return parent instanceof CssImport || parent instanceof CssUri && parent.getParent() instanceof CssImport;
    }
    return false;
  }

  public static boolean isInsideImageFunction(@Nullable PsiElement element) {
    // Only the nearest enclosing function is checked, and its name is compared case-insensitively.
    CssFunction cssFunction = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    return cssFunction != null && "image".equalsIgnoreCase(cssFunction.getName());
  }

  @NotNull
  public static PsiReference[] getFileReferences(@Nullable PsiElement element, boolean typedReference, FileType... mask) {
    if (element == null) return PsiReference.EMPTY_ARRAY;
    final PsiElement parent = element.getParent();
    // When the parent host carries language injections, no file references are made.
    if (parent instanceof PsiLanguageInjectionHost) {
      if (InjectedLanguageUtil.hasInjections((PsiLanguageInjectionHost)parent)) {
        return PsiReference.EMPTY_ARRAY;
      }
    }
    String elementText = ElementManipulators.getValueText(element);
    // An empty value such as url("") yields nothing.
    if (elementText.isEmpty()) return PsiReference.EMPTY_ARRAY;

    if (isUrlLink(element)) {
      // Values with an HTML-style prefix become one UrlReference: typed ones (imports) carry the
      // CSS file type, untyped ones carry null and a true flag. Other non-data values go to the
      // path manager with the given mask; data: values return an empty array.
      return new PsiReference[]{new UrlReference(element, typedReference ? CssFileType.INSTANCE : null, !typedReference)};
    } else if (!isDataUrl(element)) {
      return PathReferenceManager.getInstance().createReferences(element, false, true, true, mask, new PathReferenceProvider[0]);
    }
    return PsiReference.EMPTY_ARRAY;
  }

  public static class CssReferenceFilter implements ElementFilter {
    public boolean isAcceptable(Object element, PsiElement context) {
      PsiElement elem = (PsiElement)element;
      // Invalid elements are rejected before any tree walking.
      if (!elem.isValid()) return false;

      // Only contexts in a stylesheet language, a CSS file, or a file that supports CSS resolve
      // are considered.
      if (CssPsiUtil.getStylesheetLanguage(context) != null ||
          context.getContainingFile().getFileType() == CssFileType.INSTANCE ||
          CssSupportLoader.isInFileThatSupportsCssResolve(context)) {
        if (element instanceof CssTokenImpl) {
          final PsiElement parent = elem.getParent();

          if (parent != null) {
            if (parent instanceof CssDeclaration ||
                parent instanceof CssSimpleSelector ||
                parent instanceof CssClass ||
                parent instanceof CssIdSelector ||
                parent instanceof CssPseudoClass ||
                parent instanceof CssAttributeRSide ||
                parent instanceof CssFunction) {
              return true;
            }
            else {
              final PsiElement grandParent = parent.getParent();
              // Reads as (grandparent is, or sits directly in, a term list, and a declaration
              // encloses the parent) or (the parent is a url). So value tokens nested up to two
              // levels under a term list qualify.
              if (grandParent != null && (grandParent instanceof CssTermList || grandParent.getParent() instanceof CssTermList) &&
                  PsiTreeUtil.getParentOfType(parent, CssDeclaration.class) != null ||
                  parent instanceof CssUri) {
                return true;
              }
            }
          }
        }
        else if (isStringOrUrl(elem)) {
          return true;
        }
      }

      return false;
    }

    public boolean isClassAcceptable(Class hintClass) {
      // Every class hint passes, so each element is judged by isAcceptable alone.
      return true;
    }
  }
}
