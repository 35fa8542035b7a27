// Stand-in for the IDE platform's ProjectManager: opens a directory as a project.
package com.intellij.openapi.project;

import com.intellij.openapi.project.impl.ProjectImpl;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();

  private final Map<String, Project> myProjects = new ConcurrentHashMap<>();

  @NotNull
  public static ProjectManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public Project loadAndOpenProject(@NotNull String path) {
    return myProjects.computeIfAbsent(new File(path).getAbsolutePath(), p -> new ProjectImpl(new File(p)));
  }
}
