package com.intellij.psi.css.impl;

import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

/**
 * The CSS element types whose PSI is stub-based; CssElementTypes reaches them by name.
 */
public interface CssStubElementTypes {
  final class Initializer {
    public static final IElementType CSS_ATTRIBUTE = new CssNamedStubElementType("CSS_ATTRIBUTE", CssAttributeImpl::new);

    public static final Map<String, IElementType> STUB_ELEMENT_TYPES = Map.of("CSS_ATTRIBUTE", CSS_ATTRIBUTE);
  }
}
