package com.intellij.psi.css

import com.intellij.lang.ASTNode
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.css.impl.CssFileImpl
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType

/**
 * The CSS parser definition the host registers: CSS composites are their own PSI, stub-based
 * elements get theirs from their type.
 */
class CssPsiParserDefinition : BasicCSSParserDefinition() {
  override fun createElement(node: ASTNode): PsiElement = (node.elementType as CssNamedStubElementType).createElement(node)

  override fun createFile(viewProvider: FileViewProvider): PsiFile = CssFileImpl(viewProvider)
}
