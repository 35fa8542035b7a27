// Stand-in for the IDE platform's HtmlUtil: HTML tags and web addresses.
package com.intellij.xml.util;

import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public final class HtmlUtil {
  private HtmlUtil() {
  }

  public static boolean isHtmlTag(@Nullable XmlTag tag) {
    return tag instanceof HtmlTag;
  }

  public static boolean hasHtmlPrefix(@Nullable String url) {
    return url != null && url.toLowerCase().matches("(https?:|ftp:|mailto:|//).*");
  }
}
