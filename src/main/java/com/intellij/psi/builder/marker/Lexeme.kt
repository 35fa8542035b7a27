/*
 * A token's replaceable type together with its fixed start and end characters.
 */
package com.intellij.psi.builder.marker

import com.intellij.psi.tree.IElementType

class Lexeme(var tokenType: IElementType, val startChar: Int, val endChar: Int)
