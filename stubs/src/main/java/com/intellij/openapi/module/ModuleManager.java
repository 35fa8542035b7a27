// Stand-in for the IDE platform's ModuleManager: a project on a directory has one module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ModuleManager {
  private final Module[] myModules = {new Module() {}};

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module @NotNull [] getModules() {
    return myModules;
  }
}
