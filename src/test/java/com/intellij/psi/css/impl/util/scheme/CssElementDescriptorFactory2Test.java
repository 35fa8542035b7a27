/*
 * Tests lookups in CssElementDescriptorFactory2, which loads pseudo-selector and property
 * descriptors from XML scheme files. The shared instance is checked against the shipped schemes,
 * while new instances name their own scheme files so that each test sees a known set. Lookups
 * return collections, which are empty when nothing matches. The tests pin case folding, the
 * skipping of scheme names that cannot be found, the building of toggle() and var() descriptors
 * from a property, and the rebuilding of loaded tables once the reference holding them is cleared.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPseudoClassDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPseudoElementDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

public class CssElementDescriptorFactory2Test extends TestCase {
  public void testLookUpDescriptorsFromShippedSchemes() {
    CssElementDescriptorFactory2 factory = CssElementDescriptorFactory2.getInstance();
    // hover resolves to a pseudo-class descriptor.
    assertTrue(factory.findPseudoSelector("hover").iterator().next() instanceof CssPseudoClassDescriptorImpl);
    // "before" is in css2.1.xml and css-pseudo-4.xml: one descriptor per file
    Collection<CssPseudoSelectorDescriptor> before = factory.findPseudoSelector("before");
    assertEquals(2, before.size());
    // The first of the two descriptors for before is a pseudo-element.
    assertTrue(before.iterator().next() instanceof CssPseudoElementDescriptorImpl);
    assertEquals("box-sizing", factory.findProperty("box-sizing").iterator().next().getPropertyName());
    assertTrue(factory.findProperty("no-such-property").isEmpty());
    assertTrue(factory.findPseudoSelector("no-such-pseudo").isEmpty());

    // The utility lookup, given an upper-case name and a null context, returns the same collection
    // as the factory's lower-case lookup.
    assertEquals(before, CssDescriptorsUtil.getPseudoSelectorDescriptors("BEFORE", null));

    assertEquals("transition", CssPropertyUtil.getElementNameWithoutVendorPrefix("-webkit-transition"));
    assertEquals("color", CssPropertyUtil.getElementNameWithoutVendorPrefix("color"));
    // names under four characters are never stripped
    assertEquals("-o-", CssPropertyUtil.getElementNameWithoutVendorPrefix("-o-"));
  }

  public void testToggleAndVarDescriptors() {
    // This factory loads only css2.1.xml, so color has a single known source.
    CssElementDescriptorFactory2 factory = new CssElementDescriptorFactory2("css2.1.xml");
    CssPropertyDescriptor color = factory.findProperty("color").iterator().next();

    CssFunctionDescriptorImpl toggle = (CssFunctionDescriptorImpl)factory.createToggleFunctionDescriptorFromPropertyDescriptor(color);
    assertEquals("toggle", toggle.getCommonData().getId());
    assertEquals(CssTermTypes.TOGGLE, toggle.getTermType());

    CssFunctionDescriptorImpl var = (CssFunctionDescriptorImpl)factory.createVarFunctionDescriptorFromPropertyDescriptors(color.getValueDescriptor());
    assertEquals("var", var.getCommonData().getId());
    assertEquals(CssTermTypes.VAR, var.getTermType());
    assertEquals(5, var.getCommonData().getBrowsers().length);
    // var( name [, fallback]? )
    CssGroupValue value = (CssGroupValue)var.getValueDescriptor();
    // The group holds a name value followed by the optional fallback group.
    List<CssValueDescriptor> children = value.getChildren();
    assertEquals(2, children.size());
    assertTrue(children.get(0) instanceof CssNameValue);
    CssGroupValue fallback = (CssGroupValue)children.get(1);
    // The fallback is an ALL group that occurs zero or one times, so var() accepts it or leaves it
    // out.
    assertEquals(CssGroupValue.Type.ALL, fallback.getType());
    assertEquals(0, fallback.getValueData().getMinOccur());
    assertEquals(1, fallback.getValueData().getMaxOccur());
    // The fallback starts with a literal comma, and one more child follows it.
    assertEquals(",", ((CssTextValue)fallback.getChildren().get(0)).getText());
    assertEquals(2, fallback.getChildren().size());
  }

  public void testNamesAreLowerCasedOnLoadAndLookup() {
    CssElementDescriptorFactory2 factory = new CssElementDescriptorFactory2("mixed-case.xml");
    // An upper-case query finds the name stored in lower case.
    assertEquals(1, factory.findPseudoSelector("HOVER").size());
    assertEquals(1, factory.findPseudoSelector("before").size());
    assertEquals("color", factory.findProperty("COLOR").iterator().next().getPropertyName());
    // The keys come out lower-cased and in load order.
    assertEquals(List.of("hover", "before"), List.copyOf(factory.getPseudoSelectors().keySet()));
    // tags other than the pseudo and property tags stay unloaded
    assertTrue(factory.findFunction("calc").isEmpty());
  }

  public void testMissingSchemeIsSkipped() {
    CssElementDescriptorFactory2 factory = new CssElementDescriptorFactory2("no-such-scheme.xml", "mixed-case.xml");
    // The missing file is passed over and the second scheme still loads, so color is found exactly
    // once.
    assertEquals(1, factory.findProperty("color").size());
  }

  public void testReloadAfterCacheIsDropped() throws Exception {
    CssElementDescriptorFactory2 factory = new CssElementDescriptorFactory2("mixed-case.xml");
    MultiMap<String, CssPseudoSelectorDescriptor> first = factory.getPseudoSelectors();
    // While the cache reference is live, the same map instance is returned.
    assertSame(first, factory.getPseudoSelectors());

    // Reflection reaches the private Reference field, and clearing it acts as if the collector had
    // dropped the loaded tables.
    Field ref = CssElementDescriptorFactory2.class.getDeclaredField("myCssDescriptorsHolderRef");
    ref.setAccessible(true);
    ((Reference<?>)ref.get(factory)).clear();

    MultiMap<String, CssPseudoSelectorDescriptor> reloaded = factory.getPseudoSelectors();
    // A new map is built, and it has the same content as the first.
    assertNotSame(first, reloaded);
    assertEquals(1, reloaded.get("hover").size());
  }
}
