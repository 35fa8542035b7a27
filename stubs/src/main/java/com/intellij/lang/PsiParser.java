// Stand-in for the IDE platform's PsiParser: a parser a parser definition creates.
package com.intellij.lang;

public interface PsiParser {
}
