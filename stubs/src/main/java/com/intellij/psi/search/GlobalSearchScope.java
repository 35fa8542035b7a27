// Stand-in for the IDE platform's GlobalSearchScope: the files a search looks at (here: those under the project's directory).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class GlobalSearchScope {
  private final String myRoot;

  private GlobalSearchScope(@NotNull String root) {
    myRoot = root;
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project.getBaseDir().getPath() + "/");
  }

  public boolean contains(@NotNull VirtualFile file) {
    return file.getPath().startsWith(myRoot);
  }
}
