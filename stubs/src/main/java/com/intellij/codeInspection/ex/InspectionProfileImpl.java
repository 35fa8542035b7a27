// Stand-in for the IDE platform's InspectionProfileImpl: the inspections of a project with their settings.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ModifiableModel;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionProfileImpl {
  private final Map<String, LocalInspectionToolWrapper> myTools = new LinkedHashMap<>();

  public void addTool(@NotNull LocalInspectionTool tool) {
    HighlightDisplayKey.register(tool.getShortName());
    myTools.put(tool.getShortName(), new LocalInspectionToolWrapper(tool));
  }

  @NotNull
  public List<LocalInspectionTool> getTools() {
    List<LocalInspectionTool> tools = new ArrayList<>();
    for (LocalInspectionToolWrapper wrapper : myTools.values()) tools.add(wrapper.getTool());
    return tools;
  }

  @Nullable
  public LocalInspectionToolWrapper getInspectionTool(@NotNull String shortName, @Nullable PsiElement element) {
    return myTools.get(shortName);
  }

  /**
   * A copy of the settings; its changes reach this profile on commit.
   */
  @NotNull
  public ModifiableModel getModifiableModel() {
    return new ModifiableModel(this);
  }
}
