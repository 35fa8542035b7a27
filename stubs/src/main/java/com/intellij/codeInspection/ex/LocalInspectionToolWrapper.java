// Stand-in for the IDE platform's LocalInspectionToolWrapper: a profile's entry for a local inspection.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;

import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolWrapper {
  private final LocalInspectionTool myTool;

  public LocalInspectionToolWrapper(@NotNull LocalInspectionTool tool) {
    myTool = tool;
  }

  @NotNull
  public LocalInspectionTool getTool() {
    return myTool;
  }
}
