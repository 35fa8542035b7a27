// Stand-in for the IDE platform's JDOMUtil: reads XML with JDOM.
package com.intellij.openapi.util;

import java.io.IOException;
import java.net.URL;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  @NotNull
  public static Element load(@NotNull URL url) throws JDOMException, IOException {
    return new SAXBuilder().build(url).getRootElement();
  }
}
