package com.intellij.psi.css.resolve;

/**
 * Finds the rulesets that apply in a context.
 */
public class CssResolver {
}
