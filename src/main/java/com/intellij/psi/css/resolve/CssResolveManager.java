/*
 * Reached through the application's service container, this service builds resolvers. Each
 * getNewResolver call returns a fresh CssResolver, so settings made on one do not reach another.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

/**
 * Makes resolvers; an application service.
 */
public class CssResolveManager {
  @NotNull
  public static CssResolveManager getInstance() {
    return ApplicationManager.getApplication().getService(CssResolveManager.class);
  }

  @NotNull
  public CssResolver getNewResolver() {
    return new CssResolver();
  }
}
