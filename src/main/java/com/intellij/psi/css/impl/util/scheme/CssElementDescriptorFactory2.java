/*
 * Application-wide service that answers lookups of CSS pseudo-selectors, properties, functions,
 * media features and named values, and builds value descriptors for var() and toggle(). The
 * answers come from a descriptor holder built from bundled scheme XML files. The holder is loaded
 * lazily: getDescriptors returns the softly referenced holder and calls reload when it is absent
 * or has been collected, so a lookup can trigger a full reparse of every scheme. Lookup names are
 * lower-cased to match keys, which the loader lower-cases too. The create methods build standalone
 * value descriptors with neutral metadata, and callers link them into trees through the parent
 * argument.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor.CssVersion;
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
import com.intellij.psi.css.impl.descriptor.value.CssStringValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import com.intellij.reference.SoftReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.css.impl.util.scheme.CssValueDescriptorModificator.withParent;
import static com.intellij.psi.css.impl.util.scheme.CssValueDescriptorModificator.withQuantifiers;

public class CssElementDescriptorFactory2 {
  private static final Logger LOG = Logger.getInstance(CssElementDescriptorFactory2.class);

  private static final CssCommonDescriptorData CSS_TOGGLE_FUNCTION_COMMON_DATA =
    new CssCommonDescriptorData("toggle", "toggle", new CssContextType[] {CssContextType.ANY}, BrowserVersion.EMPTY_ARRAY, CssVersion.CSS_3_0,
                                "http://dev.w3.org/csswg/css-values/#funcdef-toggle",
                                "The toggle() expression allows descendant elements to cycle over a list of values instead of inheriting the same value.");

  private static final CssCommonDescriptorData CSS_VAR_FUNCTION_COMMON_DATA =
    new CssCommonDescriptorData("var", "var", new CssContextType[] {CssContextType.ANY},
                                new BrowserVersion[]{
                                  new BrowserVersion(BrowserVersion.Browser.CHROME, "49"),
                                  new BrowserVersion(BrowserVersion.Browser.SAFARI, "9.1"),
                                  new BrowserVersion(BrowserVersion.Browser.FIREFOX, "31"),
                                  new BrowserVersion(BrowserVersion.Browser.OPERA, "36"),
                                  new BrowserVersion(BrowserVersion.Browser.EDGE, "16")
                                },
                                CssVersion.CSS_3_0,
                                "https://www.w3.org/TR/css-variables/#funcdef-var",
                                "The var() function returns the value of a custom property.");

  /**
   * The no-argument constructor loads these files. They all feed one holder, so a name defined in
   * several files collects one descriptor per definition.
   */
  private static final String[] SCHEME_NAMES = {
    "css-cascade-4.xml",
    "css1.0.xml",
    "css3-gcpm.xml",
    "css2.0.xml",
    "css2.1.xml",
    "css3.0.xml",
    "css-overflow-3.xml",
    "css-box.xml",
    "css-page-floats.xml",
    "css3-page.xml",
    "custom-elements.xml",
    "css3-images.xml",
    "css-images-4.xml",
    "css3-line-grid.xml",
    "css3-mediaqueries.xml",
    "view-mode.xml",
    "css-device-adapt.xml",
    "css3-transitions.xml",
    "css3-animations.xml",
    "css3-transforms.xml",
    "css-text-3.xml",
    "css-ruby-1.xml",
    "css3-speech.xml",
    "css-ui-4.xml",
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
    "css-fonts-4.xml",
    "fontface.xml",
    "css-text-decor-3.xml",
    "css-text-decor-4.xml",
    "css3-preslev.xml",
    "css3-positioning.xml",
    "css-compositing-1.xml",
    "css3-align.xml",
    "ie.xml",
    "css3-writing-modes.xml",
    "jquery.xml",
    "mozilla.xml",
    "mso.xml",
    "opera.xml",
    "svg.xml",
    "webkit.xml",
    "css-scroll-snap.xml",
    "css-will-change.xml",
    "css-inline-3.xml",
    "appmanifest.xml",
    "css-color-4.xml",
    "css-selectors-4.xml",
    "css-pseudo-4.xml",
    "cssModules.xml",
    "css-contain-2.xml",
    "cssom-view-1.xml",
    "mediaqueries4.xml",
    "mediaqueries-5.xml",
    "css-logical-1.xml",
    "css-motion-1.xml",
    "css-overscroll-behavior.xml",
    "css-shadow-parts-1.xml",
    "css-sizing-4.xml",
    "css-properties-values-api-1.xml"
  };

  /**
   * Returns the instance registered as an application service, so all lookups share one cached
   * holder.
   */
  public static CssElementDescriptorFactory2 getInstance() {
    return ApplicationManager.getApplication().getService(CssElementDescriptorFactory2.class);
  }

  /**
   * Synchronized together with reload, so two threads cannot rebuild the holder at the same time.
   * The reference is null before the first load, and the garbage collector can clear its target
   * under memory pressure; in both cases the schemes are parsed again.
   */
  private synchronized CssDescriptorsHolder getDescriptors() {
    CssDescriptorsHolder holder = myCssDescriptorsHolderRef == null ? null :
                                    myCssDescriptorsHolderRef.get();
    return holder != null ? holder : reload();
  }

  @NotNull
  public Collection<CssPseudoSelectorDescriptor> findPseudoSelector(@NotNull String name) {
    // Example: "Before" and "BEFORE" both become "before", which is the form the loader uses for
    // its keys.
    return getDescriptors().pseudoSelectors.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssPropertyDescriptor> findProperty(@NotNull String name) {
    // Goes through getProperties, which reaches the same cached holder as the other lookups.
    return getProperties().get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssFunctionDescriptor> findFunction(@NotNull String name) {
    return getDescriptors().functions.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssMediaFeatureDescriptor> findMediaFeature(@NotNull String name) {
    return getDescriptors().mediaFeatures.get(StringUtil.toLowerCase(name));
  }

  public Set<String> getAllNamedValues() {
    return getDescriptors().namedValues.keySet();
  }

  @NotNull
  public Collection<CssValueDescriptor> findNamedValue(@NotNull String name, @Nullable CssValueDescriptor parent) {
    if (parent != null) {
      // With a parent, each stored descriptor is passed through withParent and the mapped list is
      // returned, so the stored descriptors are left as they are. Without a parent, the stored
      // collection itself is returned.
      return ContainerUtil.map(getDescriptors().namedValues.get(StringUtil.toLowerCase(name)), descriptor -> withParent(descriptor, parent));
    }
    return getDescriptors().namedValues.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public MultiMap<String, CssPseudoSelectorDescriptor> getPseudoSelectors() {
    // Returns the map of the holder cached at the moment of the call. After a reload, a caller
    // that kept this map still holds the old holder's data.
    return getDescriptors().pseudoSelectors;
  }

  @NotNull
  public MultiMap<String, CssFunctionDescriptor> getFunctions() {
    return getDescriptors().functions;
  }

  @NotNull
  public MultiMap<String, CssPropertyDescriptor> getProperties() {
    return getDescriptors().properties;
  }

  @NotNull
  public MultiMap<String, CssMediaFeatureDescriptor> getMediaFeatures() {
    return getDescriptors().mediaFeatures;
  }

  @NotNull
  public Set<String> getValueIdentifiers() {
    return getDescriptors().valueIdentifiers;
  }


  @NotNull
  public CssFunctionDescriptor createToggleFunctionDescriptorFromPropertyDescriptor(@NotNull CssPropertyDescriptor descriptor) {
    // Each call builds a new function descriptor. Only the toggle metadata constant is shared
    // between them.
    return new CssFunctionDescriptorImpl(CSS_TOGGLE_FUNCTION_COMMON_DATA,
                                         withQuantifiers(descriptor.getValueDescriptor(), 1, -1, true),
                                         CssTermTypes.TOGGLE);
  }

  @NotNull
  public CssFunctionDescriptor createVarFunctionDescriptorFromPropertyDescriptors(@NotNull CssValueDescriptor valueDescriptor) {
    // Declare ALL group value containing one name-value descriptor
    CssGroupValue value = createGroupValue(CssGroupValue.Type.ALL, 1, 1, null, null);
    // The name slot has a null id and a presentable name taken from the bundle, and it must occur
    // exactly once.
    value.addChild(createNameValueDescriptor(null, CssBundle.message("custom.property.name.value.presentable.name"), 1, 1, value));

    // Declare ALL group value containing text value descriptor and value descriptor, such that this nested group
    // is optional but exists if and only if preceding value exists.
    CssGroupValue defaultValue = createGroupValue(CssGroupValue.Type.ALL, 0, 1, value, null);
    defaultValue.addChild(createTextValueDescriptor(",", 1, 1, defaultValue));
    // The child added here is the result of withParent with defaultValue as the new parent, not
    // the caller's own descriptor object.
    defaultValue.addChild(withParent(valueDescriptor, defaultValue));

    value.addChild(defaultValue);
    // The tree reads as a name followed by an optional group of a comma and the value. For
    // example, var(--gap) matches with the optional group absent, while var(--gap, <value>) fills
    // it.
    return new CssFunctionDescriptorImpl(CSS_VAR_FUNCTION_COMMON_DATA, value, CssTermTypes.VAR);
  }

  public CssElementDescriptorFactory2() {
    // Delegates with the full bundled scheme list. The varargs constructor lets a caller limit
    // loading to chosen files.
    this(SCHEME_NAMES);
  }

  public CssElementDescriptorFactory2(String... schemesToLoad) {
    // The array is kept, not copied, and is read again on every reload.
    mySchemesToLoad = schemesToLoad;
  }

  private final String[] mySchemesToLoad;
  /**
   * Soft, so the parsed descriptors can be reclaimed when memory runs low. It is guarded by this
   * object's monitor through the synchronized getDescriptors and reload.
   */
  private Reference<CssDescriptorsHolder> myCssDescriptorsHolderRef;

  /**
   * Public and synchronized, so callers can force a fresh parse. A new loader and holder are
   * created each time, and nothing from the previous holder is reused.
   */
  public synchronized CssDescriptorsHolder reload() {
    final ProgressManager progressManager = ProgressManager.getInstance();

    // the loader does not use the progress indicator
    final CssDescriptorsLoader loader = new CssDescriptorsLoader(progressManager.getProgressIndicator());

    for (String scheme : mySchemesToLoad) {
      // Resolved relative to this class's package, so each scheme must sit in an xml subfolder
      // beside it. A missing file is only logged, and the remaining files still load.
      final URL resource = getClass().getResource("xml/" + scheme);
      if (resource == null) {
        LOG.warn("Cannot find CSS scheme: " + scheme);
        continue;
      }

      loader.loadDescriptors(resource);
    }
    CssDescriptorsHolder descriptors = loader.getDescriptors();
    // The holder returned here is a strong reference, so it stays alive at least as long as the
    // caller keeps it.
    myCssDescriptorsHolderRef = new SoftReference<>(descriptors);
    return descriptors;
  }

  public CssGroupValue createGroupValue(@NotNull CssGroupValue.Type type, int minOccur, int maxOccur,
                                  @Nullable CssValueDescriptor parent,
                                  @Nullable CssValueDescriptor separator) {
    // Groups carry empty names and no contexts, browsers, version or docs. Unlike the leaf
    // factories below, this passes false as the first CssValueDescriptorData argument.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData("", "", CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(false, minOccur, maxOccur, null, null, parent, null, false);
    return CssGroupValue.create(commonDescriptorData, valueDescriptorData, true, separator, type);
  }

  public CssTextValue createTextValueDescriptor(@NotNull String text, int minOccur, int maxOccur, CssValueDescriptor parent) {
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(text, text, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    // The literal text fills both name fields, for example "," for the separator in the var()
    // descriptor.
    return new CssTextValue(text, commonDescriptorData, valueDescriptorData);
  }

  public CssNameValue createNameValueDescriptor(@Nullable String id, @Nullable String presentableName, int minOccur, int maxOccur,
                                          CssValueDescriptor parent) {
    // A null presentable name falls back to a generic bundle message, while the id itself may stay
    // null.
    presentableName = StringUtil.notNullize(presentableName, CssBundle.message("name.value.presentable.name"));
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssNameValue(id, true, commonDescriptorData, valueDescriptorData);
  }

  public CssAnyValue createAnyValueDescriptor(int minOccur, int maxOccur, CssValueDescriptor parent) {
    // The bundle message fills both name fields, so the descriptor names no particular value text.
    final String id = CssBundle.message("any.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssAnyValueImpl(commonDescriptorData, valueDescriptorData);
  }

  public CssStringValue createStringValueDescriptor(@Nullable String stringValue, int minOccur, int maxOccur, CssValueDescriptor parent) {
    // The display name is the literal in quotes, so abc becomes "abc". With null, a generic bundle
    // label is shown and null is still passed on as the value.
    final String id = stringValue != null
                      ? StringUtil.wrapWithDoubleQuote(stringValue)
                      : CssBundle.message("string.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssStringValue(stringValue, commonDescriptorData, valueDescriptorData);
  }

  public CssFunctionInvocationValue createFunctionInvocationValueDescriptor(@NotNull String name, int minOccur, int maxOccur, CssValueDescriptor parent) {
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(name, name, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssFunctionInvocationValue(name, commonDescriptorData, valueDescriptorData);
  }

}
