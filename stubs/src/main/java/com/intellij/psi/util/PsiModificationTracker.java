// Stand-in for the IDE platform's PsiModificationTracker: the count of PSI changes.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.PsiModificationTrackerImpl;

public interface PsiModificationTracker {
  Key<?> MODIFICATION_COUNT = Key.create("MODIFICATION_COUNT");
  Key<?> OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = Key.create("OUT_OF_CODE_BLOCK_MODIFICATION_COUNT");

  long getModificationCount();

  static PsiModificationTracker getInstance(Project project) {
    return new PsiModificationTrackerImpl();
  }
}
