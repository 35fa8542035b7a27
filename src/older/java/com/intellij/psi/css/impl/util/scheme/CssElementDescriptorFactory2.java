/*
 * Supplies CSS descriptors (properties, pseudo-selectors, functions, media features, named values
 * and value identifiers) read from a list of XML scheme resources, and builds standalone value
 * descriptors on request. Every lookup goes through getDescriptors, which returns the softly
 * cached holder or calls reload. Reload runs one CssDescriptorsLoader over each scheme name in
 * array order and caches the result. Lookup names are lower-cased with Locale.US before they are
 * used as MultiMap keys. The create methods build value descriptors with no contexts or browser
 * versions and an unknown CSS version, and pass the given occurrence bounds and parent into
 * CssValueDescriptorData.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.value.CssAnyValueImpl;
import com.intellij.psi.css.impl.descriptor.value.CssFunctionInvocationValue;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssNumberValue;
import com.intellij.psi.css.impl.descriptor.value.CssStringValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import com.intellij.reference.SoftReference;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssElementDescriptorFactory2 {

  /**
   * Shared by every descriptor built in createToggleFunctionDescriptorFromPropertyDescriptor, so
   * all of them have the same name, id, documentation and ANY context, and differ only in their
   * value part.
   */
  private static final CssCommonDescriptorData CSS_TOGGLE_FUNCTION_COMMON_DATA =
    new CssCommonDescriptorData("toggle", "toggle", new CssContextType[] {CssContextType.ANY}, BrowserVersion.EMPTY_ARRAY,
                                CssElementDescriptor.CssVersion.CSS_3_0, "http://dev.w3.org/csswg/css-values/#funcdef-toggle",
                                "The toggle() expression allows descendant elements to cycle over a list of values instead of inheriting the same value.");

  /**
   * Asks the platform service manager for the instance registered for this class; nothing is
   * cached in this method.
   */
  public static CssElementDescriptorFactory2 getInstance() {
    return ServiceManager.getService(CssElementDescriptorFactory2.class);
  }

  /**
   * Resource names resolved under "xml/" next to the class by reload, which loads them in this
   * array order.
   */
  private static final String[] SCHEME_NAMES = new String[]{
    "css-cascade-4.xml",
    "css1.0.xml",
    "css2.0.xml",
    "css2.1.xml",
    "css3.0.xml",
    "css-overflow-3.xml",
    "css-box.xml",
    "css3-gcpm.xml",
    "css-page-floats.xml",
    "css3-page.xml",
    "custom-elements.xml",
    "css3-images.xml",
    "css4-images.xml",
    "css3-line-grid.xml",
    "css3-mediaqueries.xml",
    "view-mode.xml",
    "css3-animations.xml",
    "css-device-adapt.xml",
    "css3-transitions.xml",
    "css3-transforms.xml",
    "css-text-3.xml",
    "css-ruby-1.xml",
    "css3-writing-modes.xml",
    "css3-speech.xml",
    "css3-ui.xml",
    "css-counter-styles-3.xml",
    "css-lists-3.xml",
    "css3-filter-effects.xml",
    "css-scoping1.xml",
    "css-regions.xml",
    "css3-break.xml",
    "css3-flexbox.xml",
    "css3-grid.xml",
    "css-masking-1.xml",
    "css-shapes-1.xml",
    "css3-background.xml",
    "css-display-3.xml",
    "css3-fonts.xml",
    "fontface.xml",
    "css-text-decor-3.xml",
    "css3-preslev.xml",
    "css3-positioning.xml",
    "css-compositing-1.xml",
    "css3-align.xml",
    "ie.xml",
    "jquery.xml",
    "mozilla.xml",
    "mso.xml",
    "opera.xml",
    "svg.xml",
    "webkit.xml",
    "css-snappoints-1.xml",
    "css-will-change.xml",
    "css-inline-3.xml"
  };

  /**
   * Scheme names that reload walks; the varargs constructor stores the caller's array as given,
   * without copying it.
   */
  private final String[] mySchemesToLoad;

  /**
   * Null until the first load; after that it holds a soft reference to the most recently loaded
   * holder, which the garbage collector may clear under memory pressure.
   */
  private Reference<CssDescriptorsHolder> myCssDescriptorsHolderRef;

  // Descriptors are cached softly and reloaded from the schemes once collected
  private synchronized CssDescriptorsHolder getDescriptors() {
    // dereference yields null both before the first load and after the referent has been
    // collected, and both cases fall through to reload. Because this method and reload lock the
    // same instance, concurrent callers wait rather than each loading the schemes.
    CssDescriptorsHolder descriptors = SoftReference.dereference(myCssDescriptorsHolderRef);
    // The local variable keeps the holder strongly reachable, so it cannot be collected between
    // this check and the caller's use of it.
    return descriptors != null ? descriptors : reload();
  }

  @NotNull
  public Collection<CssPseudoSelectorDescriptor> findPseudoSelector(@NotNull String name) {
    // Lower-casing with Locale.US makes "HOVER" and "hover" look up the same key, whatever the
    // default locale is. Only keys stored in lower case in the holder can be matched.
    Collection<CssPseudoSelectorDescriptor> collection = getDescriptors().pseudoSelectors.get(name.toLowerCase(Locale.US));
    return collection;
  }

  @NotNull
  public Collection<CssPropertyDescriptor> findProperty(@NotNull String name) {
    // Goes through getProperties rather than reading the holder directly, but reaches the same
    // properties map of the current holder.
    Collection<CssPropertyDescriptor> collection = getProperties().get(name.toLowerCase(Locale.US));
    return collection;
  }

  @NotNull
  public Collection<CssFunctionDescriptor> findFunction(@NotNull String name) {
    Collection<CssFunctionDescriptor> collection = getDescriptors().functions.get(name.toLowerCase(Locale.US));
    return collection;
  }

  @NotNull
  public Collection<CssMediaFeatureDescriptor> findMediaFeature(@NotNull String name) {
    Collection<CssMediaFeatureDescriptor> collection = getDescriptors().mediaFeatures.get(name.toLowerCase(Locale.US));
    return collection;
  }

  @NotNull
  public Collection<CssValueDescriptor> findNamedValue(@NotNull String name, @Nullable final CssValueDescriptor parent) {
    // With a parent, each matching descriptor is passed through
    // CssValueDescriptorModificator.withParent and the results are collected into a new list.
    // Without a parent, the holder's collection is returned as it is stored.
    if (parent != null) {
      List<CssValueDescriptor> list = ContainerUtil.map(getDescriptors().namedValues.get(name.toLowerCase(Locale.US)), new Function<CssValueDescriptor, CssValueDescriptor>() {

        @Override
        public CssValueDescriptor fun(@NotNull CssValueDescriptor descriptor) {
          return CssValueDescriptorModificator.withParent(descriptor, parent);
        }
      });
      return list;
    } else {
      Collection<CssValueDescriptor> collection = getDescriptors().namedValues.get(name.toLowerCase(Locale.US));
      return collection;
    }
  }

  @NotNull
  public MultiMap<String, CssPseudoSelectorDescriptor> getPseudoSelectors() {
    // These getters return the holder's own maps. A later reload builds a new holder, so a map the
    // caller already holds keeps the data from the earlier load.
    MultiMap<String, CssPseudoSelectorDescriptor> multiMap = getDescriptors().pseudoSelectors;
    return multiMap;
  }

  @NotNull
  public MultiMap<String, CssFunctionDescriptor> getFunctions() {
    MultiMap<String, CssFunctionDescriptor> multiMap = getDescriptors().functions;
    return multiMap;
  }

  @NotNull
  public MultiMap<String, CssPropertyDescriptor> getProperties() {
    MultiMap<String, CssPropertyDescriptor> multiMap = getDescriptors().properties;
    return multiMap;
  }

  @NotNull
  public MultiMap<String, CssMediaFeatureDescriptor> getMediaFeatures() {
    MultiMap<String, CssMediaFeatureDescriptor> multiMap = getDescriptors().mediaFeatures;
    return multiMap;
  }

  @NotNull
  public Set<String> getValueIdentifiers() {
    // Taken from the same holder as the maps, and reloaded together with them when the cached
    // holder has been cleared.
    Set<String> set = getDescriptors().valueIdentifiers;
    return set;
  }

  @NotNull
  public CssFunctionDescriptor createToggleFunctionDescriptorFromPropertyDescriptor(@NotNull CssPropertyDescriptor descriptor) {
    // Builds a new descriptor on each call. Only the value part depends on the property: its value
    // descriptor is passed through withQuantifiers with the arguments 1, -1 and true. The term
    // type is TOGGLE.
    CssFunctionDescriptorImpl impl = new CssFunctionDescriptorImpl(
      CSS_TOGGLE_FUNCTION_COMMON_DATA,
      CssValueDescriptorModificator.withQuantifiers(
        descriptor.getValueDescriptor(), 1, -1, true
      ),
      CssTermTypes.TOGGLE
    );
    return impl;
  }

  /**
   * Uses the full SCHEME_NAMES list. Nothing is loaded until the first lookup or an explicit
   * reload.
   */
  public CssElementDescriptorFactory2() {
    this(SCHEME_NAMES);
  }

  /**
   * Lets a caller load only some schemes, for example just "css2.1.xml", in place of the full
   * list.
   */
  public CssElementDescriptorFactory2(String... schemesToLoad) {
    mySchemesToLoad = schemesToLoad;
  }

  /**
   * Runs a fresh loader over every configured scheme and replaces the cached reference. The
   * returned holder is the only strong reference to it, and the field keeps it only softly.
   */
  public synchronized CssDescriptorsHolder reload() {
    CssDescriptorsLoader loader = new CssDescriptorsLoader();
    for (String scheme : mySchemesToLoad) {
      // getClass() resolves the "xml/" path relative to the runtime class, so a subclass in
      // another package looks in its own package.
      loader.loadDescriptors(getClass().getResource("xml/" + scheme));
    }
    CssDescriptorsHolder descriptors = loader.getDescriptors();
    myCssDescriptorsHolderRef = new SoftReference<CssDescriptorsHolder>(descriptors);
    return descriptors;
  }

  public CssGroupValue createGroupValue(@NotNull CssGroupValue.Type type,
                                        int minOccur,
                                        int maxOccur,
                                        @Nullable CssValueDescriptor parent,
                                        @Nullable CssValueDescriptor separator) {
    // A group has no name or id of its own, so empty strings are used for both, with no contexts,
    // no browser versions and an unknown version.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData("", "", CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    // The first flag passed to CssValueDescriptorData is false here, while every other create
    // method in this class passes true.
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(false, minOccur, maxOccur, null, null, parent, null, false);

    // The separator descriptor may be null and is passed to CssGroupValue.create together with the
    // group type.
    return CssGroupValue.create(commonDescriptorData, valueDescriptorData, true, separator, type);
  }

  public CssTextValue createTextValueDescriptor(@NotNull String text,
                                                int minOccur,
                                                int maxOccur,
                                                CssValueDescriptor parent) {
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(text, text, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    // The text serves as the common data's name and id and is also passed to CssTextValue
    // directly.
    return new CssTextValue(text, commonDescriptorData, valueDescriptorData);
  }

  public CssNameValue createNameValueDescriptor(@Nullable String id,
                                                int minOccur,
                                                int maxOccur,
                                                CssValueDescriptor parent) {
    // A null id is replaced by the localized presentable name from CssBundle, which then becomes
    // both name and id.
    id = StringUtil.notNullize(id, CssBundle.message("name.value.presentable.name"));
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssNameValue(id, true, commonDescriptorData, valueDescriptorData);
  }

  public CssAnyValue createAnyValueDescriptor(int minOccur,
                                              int maxOccur,
                                              CssValueDescriptor parent) {
    // The localized bundle text serves as name and id, because an "any" value has no text of its
    // own.
    String id = CssBundle.message("any.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssAnyValueImpl(commonDescriptorData, valueDescriptorData);
  }

  public CssNumberValue createNumberValueDescriptor(int minOccur,
                                                    int maxOccur,
                                                    CssValueDescriptor parent) {
    // The number descriptor takes its name and id from the localized bundle text in the same way.
    String id = CssBundle.message("number.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssNumberValue(commonDescriptorData, valueDescriptorData);
  }

  public CssStringValue createStringValueDescriptor(@Nullable String stringValue,
                                                    int minOccur,
                                                    int maxOccur,
                                                    CssValueDescriptor parent) {
    // A given string is shown wrapped in double quotes, for example abc becomes "abc". A null
    // string falls back to the bundle text, but CssStringValue still receives the raw stringValue,
    // which may be null.
    String id = stringValue != null
                ? StringUtil.wrapWithDoubleQuote(stringValue)
                : CssBundle.message("string.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssStringValue(stringValue, commonDescriptorData, valueDescriptorData);
  }
  
  public CssFunctionInvocationValue createFunctionInvocationValueDescriptor(@NotNull String name,
                                                                            int minOccur,
                                                                            int maxOccur,
                                                                            CssValueDescriptor parent){
    // The function name serves as name and id and is also passed to CssFunctionInvocationValue
    // directly.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(name, name, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssFunctionInvocationValue(name, commonDescriptorData, valueDescriptorData);
  }
}
