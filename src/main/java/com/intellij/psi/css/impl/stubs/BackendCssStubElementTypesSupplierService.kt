/*
 * Supplies CSS stub element types as a function that looks up a string key in
 * CssStubElementTypes.Initializer.STUB_ELEMENT_TYPES.
 */
package com.intellij.psi.css.impl.stubs

import com.intellij.psi.css.impl.CssStubElementTypes
import com.intellij.psi.tree.IElementType

private class BackendCssStubElementTypesSupplierService : CssStubElementTypesSupplierService {
  override fun getElementTypes(): (String) -> IElementType? {
    // The bound reference captures STUB_ELEMENT_TYPES when this method runs, so the returned
    // function always queries that instance.
    return CssStubElementTypes.Initializer.STUB_ELEMENT_TYPES::get
  }
}
