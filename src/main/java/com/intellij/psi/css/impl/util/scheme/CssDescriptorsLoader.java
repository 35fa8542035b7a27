/*
 * Parses scheme XML resources and turns selected tags into descriptor objects kept in a shared
 * CssDescriptorsHolder. loadDescriptors walks the root's children and sends each one, by tag name,
 * to one of three private loaders. Each loader lower-cases the id attribute and appends a
 * descriptor under that key. getDescriptors then hands out the holder with everything gathered so
 * far.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.impl.descriptor.CssPseudoClassDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPseudoElementDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPropertyDescriptorImpl;

import java.io.IOException;
import java.net.URL;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects pseudo-element, pseudo-class and property entries from scheme XML files into one holder. Each
 * loadDescriptors call adds to the same holder, so one loader can gather several files.
 */
public class CssDescriptorsLoader {

  /**
   * Filled by every loadDescriptors call on this instance. getDescriptors returns this same
   * object, so a caller holding it also sees later loads.
   */
  private final CssDescriptorsHolder myDescriptors = new CssDescriptorsHolder();

  private static final Logger LOG = Logger.getInstance(CssDescriptorsLoader.class);

  public CssDescriptorsLoader(@Nullable ProgressIndicator progress) {
  }

  public void loadDescriptors(@NotNull URL url) {
    Element xRoot = null;
    try {
      // If the file cannot be read or parsed, the error is logged with the URL path and nothing
      // from this file is added. Whatever earlier calls put into the holder stays.
      xRoot = JDOMUtil.load(url);
      // Only direct children of the root are examined. Tags other than the two pseudo tags and the
      // property tag are skipped.
      for (Object o : xRoot.getChildren()) {
        checkCancelled();

        // The cast assumes getChildren yields only Element objects.
        final Element xElement = (Element)o;
        final String elementName = xElement.getName();

        if (CssSchemeConstants.PSEUDO_ELEMENT_TAG.equals(elementName)) {
          loadPseudoElementDescriptor(xElement);
        }
        else if (CssSchemeConstants.PSEUDO_CLASS_TAG.equals(elementName)) {
          loadPseudoClassDescriptor(xElement);
        }
        else if (CssSchemeConstants.PROPERTY_TAG.equals(elementName)) {
          loadPropertyDescriptor(xElement);
        }
      }
    }
    catch (JDOMException e) {
      LOG.error("Error loading " + url.getPath(), e);
    }
    catch (IOException e) {
      LOG.error("Error loading " + url.getPath(), e);
    }
  }

  @NotNull
  public CssDescriptorsHolder getDescriptors() {
    return myDescriptors;
  }

  private void loadPseudoClassDescriptor(@NotNull final Element xElement) {
    final String name = xElement.getAttributeValue(CssSchemeConstants.ID_ATTRIBUTE);
    // Pseudo-classes and pseudo-elements share the pseudoSelectors map. An id declared under both
    // tags therefore collects two descriptors under one lower-cased key.
    myDescriptors.pseudoSelectors.putValue(StringUtil.toLowerCase(name), new CssPseudoClassDescriptorImpl());
  }

  private void loadPseudoElementDescriptor(@NotNull final Element xElement) {
    final String name = xElement.getAttributeValue(CssSchemeConstants.ID_ATTRIBUTE);
    myDescriptors.pseudoSelectors.putValue(StringUtil.toLowerCase(name), new CssPseudoElementDescriptorImpl());
  }

  private void loadPropertyDescriptor(@NotNull final Element xElement) {
    final String name = StringUtil.toLowerCase(xElement.getAttributeValue(CssSchemeConstants.ID_ATTRIBUTE));
    myDescriptors.properties.putValue(name, new CssPropertyDescriptorImpl(name));
  }

  private void checkCancelled() {

  }
}
