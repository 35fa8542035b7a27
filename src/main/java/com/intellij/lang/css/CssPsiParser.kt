/*
 * Builds a CSS parser by giving DefaultPsiParser a new CSSParserDefinition instance.
 */
package com.intellij.lang.css

import com.intellij.psi.DefaultPsiParser

class CssPsiParser : DefaultPsiParser(CSSParserDefinition())
