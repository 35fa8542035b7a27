package com.intellij.psi.css.impl

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/**
 * Supplies the node of a lazily parsed stylesheet.
 */
interface CssElementSupplierService {
  fun getCssLazyStylesheetElement(text: CharSequence?, nodeType: IElementType): ASTNode
}
