/*
 * Reports a custom-property at-rule whose block is missing required declarations, as an error with
 * a quick fix that adds declarations. It takes the rule's block and asks a shared utility for the
 * absent declarations, a map keyed by name. It then picks the singular or plural message by how
 * many are missing.
 */
package com.intellij.psi.css.inspections.invalid

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.css.CssBlock
import com.intellij.psi.css.CssBundle
import com.intellij.psi.css.CssCustomPropertyAtRule
import com.intellij.psi.css.CssElementVisitor
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings
import com.intellij.psi.css.inspections.CssFixFactory
import com.intellij.psi.css.inspections.CssInvalidCustomPropertyAtRuleDeclarationUtils
import com.intellij.psi.util.PsiTreeUtil

class CssInvalidCustomPropertyAtRuleDeclarationVisitor(private val holder: ProblemsHolder) : CssElementVisitor() {

  override fun visitCssCustomPropertyAtRule(customProperty: CssCustomPropertyAtRule) {
    // A rule with no block child is not checked at all.
    val cssBlock = PsiTreeUtil.getChildOfType(customProperty, CssBlock::class.java) ?: return

    // The quote character comes from the language code style settings for the rule's context and
    // falls back to a double quote when there is no context.
    val quote = customProperty.context?.let { context -> CssCodeStyleSettings.getLanguageSpecificQuote(context) } ?: '"'
    val absentProperties = CssInvalidCustomPropertyAtRuleDeclarationUtils.getAbsentDeclarations(cssBlock.node, quote)
    if (absentProperties.isEmpty()) {
      return
    }

    // The problem is anchored on the rule's first child element, so only that element is
    // highlighted rather than the whole rule.
    val propertySymbol = customProperty.firstChild
    if (absentProperties.size == 1) {
      holder.registerProblem(propertySymbol, CssBundle.message("css.inspections.invalid.custom.property.at.rule.declaration.description",
                                                               absentProperties.keys.first()),
                             ProblemHighlightType.GENERIC_ERROR,
                             CssFixFactory.getInstance().addDeclarationsForCustomProperty())
    }
    else {
      // Only the map keys are used, each quoted and joined with commas, e.g. keys a and b become
      // 'a', 'b'.
      val properties = absentProperties.keys.joinToString(", ") { "'$it'" }

      holder.registerProblem(propertySymbol, CssBundle.message("css.inspections.invalid.custom.property.at.rule.declaration.description.plural",
                                                               properties),
                             ProblemHighlightType.GENERIC_ERROR,
                             CssFixFactory.getInstance().addDeclarationsForCustomProperty())
    }
  }
}
