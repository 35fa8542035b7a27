// Stand-in for the IDE platform's ProcessingContext: the context a reference provider is asked in (nothing is kept in it here).
package com.intellij.util;

public class ProcessingContext {
}
