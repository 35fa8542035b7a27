// Stand-in for the duplicates framework's DuplicateInspectionConfiguration: a language's inspection settings.
package com.jetbrains.clones.configuration

open class DuplicateInspectionConfiguration(var minSize: Int)
