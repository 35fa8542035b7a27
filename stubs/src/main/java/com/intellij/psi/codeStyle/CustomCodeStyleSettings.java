// Stand-in for the IDE platform's CustomCodeStyleSettings: the base of a language's own code-style settings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
}
