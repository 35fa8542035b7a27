// Stand-in for the duplicates framework's CommonDuplicateInspectionConfiguration: minimum size and whether it is on.
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration

class CommonDuplicateInspectionConfiguration(minSize: Int, val enabled: Boolean) : DuplicateInspectionConfiguration(minSize)
