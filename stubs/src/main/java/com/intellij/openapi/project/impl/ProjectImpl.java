// Stand-in for the IDE platform's ProjectImpl: a project whose base is a directory on disk.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class ProjectImpl extends UserDataHolderBase implements Project {
  private final File myBaseDir;
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

  public ProjectImpl(@NotNull File baseDir) {
    myBaseDir = baseDir.getAbsoluteFile();
  }

  @Override
  public String getBasePath() {
    return myBaseDir.getPath().replace(File.separatorChar, '/');
  }

  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByIoFile(myBaseDir);
  }

  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    return Application.getService(myServices, serviceClass, this);
  }

  @Override
  public String toString() {
    return "Project " + getBasePath();
  }
}
