/*
 * Flags a custom-property at-rule whose identifier does not start with "--". It highlights only
 * that identifier and offers a fix that adds the "--" prefix.
 */
package com.intellij.psi.css.inspections.invalid

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.css.CssBundle
import com.intellij.psi.css.CssCustomPropertyAtRule
import com.intellij.psi.css.CssElementVisitor
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.inspections.fixes.CssAddPrefixQuickFix

class CssInvalidCustomPropertyAtRuleNameVisitor(private val holder: ProblemsHolder) : CssElementVisitor() {
  override fun visitCssCustomPropertyAtRule(customProperty: CssCustomPropertyAtRule) {
    val quickFix = CssAddPrefixQuickFix("--", CssCustomPropertyAtRule::class.java, CssBundle.message("css.inspections.invalid.custom.property.at.rule.name.fix"))
    // A rule with no identifier child is skipped silently.
    customProperty.node.findChildByType(CssElementTypes.CSS_IDENT)?.let { identifier ->
      if (!identifier.text.startsWith("--")) {
        // The range is relative to the rule because the descriptor is built on the rule. For
        // example, an identifier at offset 10 with length 5 gives the range 10 to 15.
        val textRange = TextRange.from(identifier.startOffsetInParent, identifier.textLength)
        // The true argument marks the descriptor as created on the fly.
        holder.registerProblem(holder.manager.createProblemDescriptor(
          customProperty,
          textRange,
          CssBundle.message("css.inspections.invalid.custom.property.at.rule.name.description"),
          ProblemHighlightType.GENERIC_ERROR,
          true,
          quickFix
        ))
      }
    }
  }
}
