/*
 * Keeps a per-project map from files and directories to CSS dialects, and lists the dialects a
 * mapping may choose. getInstance fetches the one instance held as a project service. The stored
 * map is never handed out: getMappings returns a copy, and setMappings empties the map before
 * copying the given entries in, so callers cannot change the stored map through a map they were
 * given.
 */
package com.intellij.lang.css;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The CSS dialects a project's files and directories are mapped to.
 */
public class CssDialectMappings implements PerFileMappings<CssDialect> {
  private final Map<VirtualFile, CssDialect> myMappings = new HashMap<>();

  @NotNull
  public static CssDialectMappings getInstance(@NotNull Project project) {
    return project.getService(CssDialectMappings.class);
  }

  @NotNull
  @Override
  public Map<VirtualFile, CssDialect> getMappings() {
    return new HashMap<>(myMappings);
  }

  @Override
  public void setMappings(@NotNull Map<VirtualFile, CssDialect> mappings) {
    myMappings.clear();
    myMappings.putAll(mappings);
  }

  @NotNull
  @Override
  public List<CssDialect> getAvailableValues() {
    List<CssDialect> dialects = new ArrayList<>();
    // The classic dialect always comes first, then every registered custom dialect in the order
    // the extension lookup returns them.
    dialects.add(CssDialect.CLASSIC);
    dialects.addAll(CssDialect.getCustomDialects());
    return dialects;
  }
}
