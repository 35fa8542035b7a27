// Stand-in for the IDE platform's InspectionProjectProfileManager: the project's inspection profile (a project service).
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class InspectionProjectProfileManager {
  private final InspectionProfileImpl myProfile = new InspectionProfileImpl();

  public static InspectionProjectProfileManager getInstance(@NotNull Project project) {
    return project.getService(InspectionProjectProfileManager.class);
  }

  @NotNull
  public InspectionProfileImpl getInspectionProfile() {
    return myProfile;
  }
}
