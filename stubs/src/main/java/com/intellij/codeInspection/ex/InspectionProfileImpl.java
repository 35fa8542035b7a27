// Stand-in for the IDE platform's InspectionProfileImpl: the inspections of a project with their settings.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.psi.PsiElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class InspectionProfileImpl {
  private final Map<String, LocalInspectionToolWrapper> myTools = new LinkedHashMap<>();

  public void addTool(@NotNull LocalInspectionTool tool) {
    HighlightDisplayKey.register(tool.getShortName());
    myTools.put(tool.getShortName(), new LocalInspectionToolWrapper(tool));
  }

  @NotNull
  public List<LocalInspectionTool> getTools() {
    return myTools.values().stream().map(LocalInspectionToolWrapper::getTool).toList();
  }

  public LocalInspectionToolWrapper getInspectionTool(@NotNull String shortName, PsiElement element) {
    return myTools.get(shortName);
  }

  @NotNull
  public ModifiableModel getModifiableModel() {
    return new ModifiableModel(this);
  }
}
