/*
 * Pairs a browser from a fixed set with the version text from which it supports a descriptor. Both
 * parts are required and final. toString joins them with a single space.
 */
package com.intellij.psi.css.descriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A browser and the version from which it supports a descriptor.
 */
public class BrowserVersion {
  /**
   * Shared zero-length array, so callers that need an empty result do not have to allocate one.
   */
  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  public enum Browser {
    CHROME, SAFARI, FIREFOX, OPERA, EDGE
  }

  @NotNull private final Browser myBrowser;
  @NotNull private final String myVersion;

  public BrowserVersion(@NotNull Browser browser, @NotNull String version) {
    myBrowser = browser;
    myVersion = version;
  }

  @Override
  public String toString() {
    // Gives the enum constant's name, a space, then the version text unchanged.
    return myBrowser + " " + myVersion;
  }
}
