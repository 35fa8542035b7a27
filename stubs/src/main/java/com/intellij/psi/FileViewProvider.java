// Stand-in for the IDE platform's FileViewProvider.
package com.intellij.psi;

public interface FileViewProvider {
}
