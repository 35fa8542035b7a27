package com.intellij.lang.css;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A flavour of CSS that files and directories can be mapped to; the classic one, plus the custom dialects other
 * plug-ins register as extensions of this class.
 */
public class CssDialect {
  public static final CssDialect CLASSIC = new CssDialect("CSS");

  private final String myDisplayName;

  protected CssDialect(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public static List<CssDialect> getCustomDialects() {
    return ApplicationManager.getApplication().getExtensions(CssDialect.class);
  }

  /**
   * Whether the module's CSS files are of this dialect when nothing maps them; a custom dialect says so itself.
   */
  public boolean isDefault(@Nullable Module module) {
    return false;
  }

  @NotNull
  public String getDefaultDescription() {
    return myDisplayName + " is the default CSS dialect";
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }
}
