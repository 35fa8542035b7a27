// Stand-in for the IDE platform's ModuleManager: a project on a directory has one module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NotNull;

public class ModuleManager {
  private final Module[] myModules = {new ModuleImpl()};

  private static final class ModuleImpl extends UserDataHolderBase implements Module {
  }

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module @NotNull [] getModules() {
    return myModules;
  }
}
