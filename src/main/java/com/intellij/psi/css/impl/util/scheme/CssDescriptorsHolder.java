/*
 * Holds six public final tables that code outside fills and reads. The references never change,
 * but their contents do, so a reader sees whatever has been added so far.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.util.containers.MultiMap;

import java.util.HashSet;
import java.util.Set;

/**
 * The descriptor tables, keyed by lower-cased name. The loader fills them and the factory reads them.
 */
public class CssDescriptorsHolder {
  /**
   * A MultiMap keeps every value put under a key, so several descriptors can share one name and a
   * lookup yields all of them.
   */
  public final MultiMap<String, CssPseudoSelectorDescriptor> pseudoSelectors = new MultiMap<>();
  public final MultiMap<String, CssFunctionDescriptor> functions = new MultiMap<>();
  public final MultiMap<String, CssPropertyDescriptor> properties = new MultiMap<>();
  public final MultiMap<String, CssMediaFeatureDescriptor> mediaFeatures = new MultiMap<>();
  public final MultiMap<String, CssValueDescriptor> namedValues = new MultiMap<>();
  /**
   * Unlike the maps above, this plain set records only whether an identifier is known, with no
   * descriptor attached, and adding a duplicate leaves it unchanged.
   */
  public final Set<String> valueIdentifiers = new HashSet<>();
}
