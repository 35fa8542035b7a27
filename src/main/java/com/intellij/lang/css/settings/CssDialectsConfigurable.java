/*
 * Settings page for per-file CSS dialect mappings, built on the generic per-file language
 * configurable. Reads and stores its choices in the project's CssDialectMappings, and takes its
 * caption, column title and override warning texts from CssBundle.
 */
package com.intellij.lang.css.settings;

import com.intellij.lang.css.CssDialect;
import com.intellij.lang.css.CssDialectMappings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssBundle;
import com.intellij.util.ui.tree.LanguagePerFileConfigurable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDialectsConfigurable extends LanguagePerFileConfigurable<CssDialect> {
  public CssDialectsConfigurable(@NotNull Project project) {
    // The mappings instance passed here holds the user's selections. The caption is formatted with
    // the running product's name.
    super(
      project,
      CssDialect.class,
      CssDialectMappings.getInstance(project),
      CssBundle.message("css.dialects.caption", ApplicationNamesInfo.getInstance().getProductName()),
      CssBundle.message("css.dialects.column.title"),
      CssBundle.message("css.dialects.override.warning.text"),
      CssBundle.message("css.dialects.override.warning.title")
    );
  }

  private static String getDefaultDescriptions(Project project) {
    final List<CssDialect> dialects = CssDialect.getCustomDialects();
    final Module[] modules = ModuleManager.getInstance(project).getModules();
    final List<String> descr = new ArrayList<>();
    for (CssDialect dialect : dialects) {
      for (Module module : modules) {
        if (dialect.isDefault(module)) {
          descr.add(dialect.getDefaultDescription());
          break;
        }
      }
    }

    if (descr.size() == 1) return descr.get(0);

    return "<ol><li>" + StringUtil.join(descr, "<li>") + "</ol>";
  }

  @Override
  @Nls
  public String getDisplayName() {
    return CssBundle.message("css.dialects.title");
  }

  @Override
  @Nullable
  @NonNls
  public String getHelpTopic() {
    return null;
  }

  @Override
  protected String visualize(@NotNull CssDialect dialect) {
    // Dialects appear in the list by their display names.
    return dialect.getDisplayName();
  }
}
