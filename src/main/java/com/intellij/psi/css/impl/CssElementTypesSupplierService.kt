package com.intellij.psi.css.impl

import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.ILazyParseableElementType

/**
 * Supplies the CSS element types that come from the implementation side.
 */
interface CssElementTypesSupplierService {
  fun getStubElementTypes(): (String) -> IElementType?

  fun getCssLazyStylesheetElementType(): ILazyParseableElementType

  fun getCssFileElementType(): IFileElementType

  fun getCssDeclarationBlockElementType(debugName: String): ILazyParseableElementType
}
