/*
 * Value object for the data every descriptor kind shares: the constructor stores each argument in
 * a final field and the getters hand back those same references. Only the id, browsers, URL and
 * description have getters here.
 */
package com.intellij.psi.css.impl.descriptor;

import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor.CssVersion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What every descriptor has: its name, where and since when it applies, and its documentation.
 */
public class CssCommonDescriptorData {
  @NotNull private final String myId;
  @NotNull private final String myPresentableName;
  /**
   * The arrays are kept as passed, not copied, and getBrowsers returns the same browser array, so
   * the caller and every reader share it.
   */
  @NotNull private final CssContextType[] myContextTypes;
  @NotNull private final BrowserVersion[] myBrowsers;
  @NotNull private final CssVersion myCssVersion;
  /**
   * Documentation link, null when there is none, unlike the description, which is declared
   * non-null.
   */
  @Nullable private final String myUrl;
  @NotNull private final String myDescription;

  public CssCommonDescriptorData(@NotNull String id, @NotNull String presentableName, @NotNull CssContextType[] contextTypes,
                                 @NotNull BrowserVersion[] browsers, @NotNull CssVersion cssVersion, @Nullable String url,
                                 @NotNull String description) {
    myId = id;
    myPresentableName = presentableName;
    myContextTypes = contextTypes;
    myBrowsers = browsers;
    myCssVersion = cssVersion;
    myUrl = url;
    myDescription = description;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public BrowserVersion[] getBrowsers() {
    return myBrowsers;
  }

  @Nullable
  public String getUrl() {
    return myUrl;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }
}
