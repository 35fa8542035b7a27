package com.intellij.psi.css.inspections.clones

/**
 * How CSS is indexed for duplicates: the smallest clone size, in declarations, the inspection may be set to, and
 * which tokens hash by their type only.
 */
class CssDuplicatesIndexConfiguration(val languageName: String) {
  var windowSize: Int = 2
  var anonymizeValues: Boolean = false
  var anonymizeNames: Boolean = false
}
