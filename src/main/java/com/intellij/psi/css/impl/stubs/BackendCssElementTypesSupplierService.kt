/*
 * Supplies the backend's CSS element types through CssElementTypesSupplierService; apart from the
 * stub lookup, each getter builds a fresh instance on every call.
 */
package com.intellij.psi.css.impl.stubs

import com.intellij.lang.Language
import com.intellij.lang.css.CSSLanguage
import com.intellij.psi.css.CssFileElementType
import com.intellij.psi.css.impl.CssDeclarationBlockElementType
import com.intellij.psi.css.impl.CssElementTypesSupplierService
import com.intellij.psi.css.impl.CssStubElementTypes
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.ILazyParseableElementType

class BackendCssElementTypesSupplierService: CssElementTypesSupplierService {
    /**
     * Bound reference to the registry's get, so stub types resolve by name against
     * STUB_ELEMENT_TYPES and may yield null.
     */
    override fun getStubElementTypes(): (String) -> IElementType? = CssStubElementTypes.Initializer.STUB_ELEMENT_TYPES::get

    /**
     * Anonymous subclass tied to CSSLanguage.INSTANCE, created anew on each call.
     */
    override fun getCssLazyStylesheetElementType(): CssStylesheetLazyElementType = object : CssStylesheetLazyElementType(CSSLanguage.INSTANCE) {}

    /**
     * Language is looked up by class via findInstance here.
     */
    override fun getCssFileElementType(): IFileElementType = CssFileElementType(Language.findInstance(CSSLanguage::class.java))

    override fun getCssDeclarationBlockElementType(debugName: String): ILazyParseableElementType = CssDeclarationBlockElementType(debugName)
}
