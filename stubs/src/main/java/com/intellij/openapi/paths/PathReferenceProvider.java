// Stand-in for the IDE platform's PathReferenceProvider: adds path references of its own (none are used here).
package com.intellij.openapi.paths;

public interface PathReferenceProvider {
}
