/*
 * Settings page for duplicate detection in one language. Three controls start from the
 * configuration's values, isModified compares the controls with it, and apply writes the control
 * values back into the same configuration object.
 */
package com.intellij.psi.css.inspections.clones

import com.intellij.openapi.options.Configurable
import com.intellij.psi.css.CssBundle
import java.awt.GridLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel

class CssDuplicatesConfigurable(private val configuration: CssDuplicatesIndexConfiguration) : Configurable {
  /**
   * The spinner allows 1 to 10000 in steps of 1 and starts at the configured size (2 by default).
   * SpinnerNumberModel throws if that starting value lies outside the range.
   */
  private val windowSize = JSpinner(SpinnerNumberModel(configuration.windowSize, 1, 10000, 1))
  private val anonymizeValues = JCheckBox(CssBundle.message("duplicate.settings.css.anonymize.values"), configuration.anonymizeValues)
  private val anonymizeNames = JCheckBox(CssBundle.message("duplicate.settings.css.anonymize.names"), configuration.anonymizeNames)

  override fun getDisplayName(): String = configuration.languageName

  /**
   * GridLayout with two columns fills row by row: the label and spinner form the first row, and
   * the two check boxes the second.
   */
  override fun createComponent(): JComponent = JPanel(GridLayout(0, 2)).apply {
    add(JLabel(CssBundle.message("duplicate.settings.css.window.size")))
    add(windowSize)
    add(anonymizeValues)
    add(anonymizeNames)
  }

  /**
   * The spinner's value is a boxed Integer, so != compares it with the Int by equality, not by
   * reference.
   */
  override fun isModified(): Boolean =
    windowSize.value != configuration.windowSize ||
    anonymizeValues.isSelected != configuration.anonymizeValues ||
    anonymizeNames.isSelected != configuration.anonymizeNames

  override fun apply() {
    // The cast holds because the model was built from Int value, bounds and step, so the spinner
    // yields Integer values.
    configuration.windowSize = windowSize.value as Int
    configuration.anonymizeValues = anonymizeValues.isSelected
    configuration.anonymizeNames = anonymizeNames.isSelected
  }
}
