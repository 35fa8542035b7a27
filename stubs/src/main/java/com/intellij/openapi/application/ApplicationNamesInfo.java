// Stand-in for the IDE platform's ApplicationNamesInfo: the name of the running product.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo ourInstance = new ApplicationNamesInfo();

  @NotNull
  public static ApplicationNamesInfo getInstance() {
    return ourInstance;
  }

  @NotNull
  public String getProductName() {
    return "IDE";
  }
}
