// Stand-in for the IDE platform's ModifiableModel: an inspection profile being edited.
package com.intellij.codeInspection;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.psi.PsiElement;

import java.io.IOException;

public interface ModifiableModel {
  LocalInspectionToolWrapper getInspectionTool(String shortName, PsiElement element);

  boolean isProperSetting(HighlightDisplayKey key);

  void commit() throws IOException;
}
