/*
 * Normalizes CSS hex color text: one helper pads or cuts any digit string to six digits after '#',
 * and the other shrinks six digits to three when each pair repeats. Both accept input with or
 * without '#' and do not check for hex digits.
 */
package com.intellij.psi.css.impl.util

import com.intellij.openapi.util.text.StringUtil

class CssPsiColorUtilsCommon {
    companion object {
        fun normalizeHexColor(colorText: String): String {
            var colorText = colorText
            if (StringUtil.startsWithChar(colorText, '#')) {
                colorText = colorText.substring(1)
            }
            // Short input repeats digits, e.g. "ab" gives "#ababab" and "abcd" gives "#abcdab";
            // empty input gives "" without '#'; longer input keeps only its first six digits.
            return when(colorText.length) {
                0 -> ""
                1 -> "#" + colorText.repeat(6)
                2 -> "#" + colorText.repeat(3)
                // "abc" gives "#aabbcc".
                3 -> "#" + colorText[0] + colorText[0] + colorText[1] + colorText[1] + colorText[2] +
                        colorText[2] 
                4 -> "#" + colorText + colorText.substring(0, 2)
                5 -> "#" + colorText + colorText[0]
                else -> "#" + colorText.substring(0, 6)
            }
        }

        fun toShortHexColor(colorInLongNotation: String): String {
            var colorInLongNotation = colorInLongNotation
            var shift = 0
            if (StringUtil.startsWithChar(colorInLongNotation, '#')) {
                ++shift
            }
            // Only exactly six digits with matching pairs qualify, e.g. "aabbcc" gives "#abc",
            // always with '#'; any other input is returned unchanged.
            if (colorInLongNotation.length - shift == 6 && colorInLongNotation[shift] == colorInLongNotation[1 + shift]
                && colorInLongNotation[2 + shift] == colorInLongNotation[3 + shift]
                && colorInLongNotation[4 + shift] == colorInLongNotation[5 + shift]) {
                colorInLongNotation =
                    "#" + colorInLongNotation[shift] + colorInLongNotation[2 + shift] + colorInLongNotation[4 + shift]

            }
            return colorInLongNotation
        }
    }
}
