package com.intellij.psi.css.impl.stubs

import com.intellij.psi.tree.IElementType

/**
 * Supplies the stub-based CSS element types by name.
 */
interface CssStubElementTypesSupplierService {
  fun getElementTypes(): (String) -> IElementType?
}
