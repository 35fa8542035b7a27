// Stand-in for the IDE platform's InspectionProfileImpl: a project's inspections with their settings, edited in place.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.psi.PsiElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InspectionProfileImpl implements ModifiableModel {
  private final Map<String, LocalInspectionToolWrapper> myTools = new LinkedHashMap<>();

  public void addTool(LocalInspectionTool tool) {
    myTools.put(tool.getShortName(), new LocalInspectionToolWrapper(tool));
  }

  public List<LocalInspectionTool> getTools() {
    return myTools.values().stream().map(LocalInspectionToolWrapper::getTool).toList();
  }

  @Override
  public LocalInspectionToolWrapper getInspectionTool(String shortName, PsiElement element) {
    return myTools.get(shortName);
  }

  public ModifiableModel getModifiableModel() {
    return this;
  }

  @Override
  public boolean isProperSetting(HighlightDisplayKey key) {
    return myTools.containsKey(key.toString());
  }

  /**
   * This stub's commit does nothing, because edits already act on this profile; the platform's
   * commit copies a modifiable model's changes back into its source profile.
   */
  @Override
  public void commit() {
  }
}
