/*
 * Backend implementation of CssElementSupplierService that builds the lazy stylesheet AST node as
 * a CssStylesheetImpl from raw text and element type.
 */
package com.intellij.psi.css.impl

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

class BackendCssElementSupplierService : CssElementSupplierService {
    override fun getCssLazyStylesheetElement(text: CharSequence?, nodeType: IElementType): ASTNode =
        CssStylesheetImpl(text, nodeType)
}
