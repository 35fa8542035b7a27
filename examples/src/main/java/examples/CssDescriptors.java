/*
 * For each argument, asks the descriptor factory for pseudo-selectors and properties of that name.
 * It prints one label per pseudo-selector descriptor, the first property's name with the
 * descriptor count, and the name after vendor-prefix stripping. The first argument that names a
 * known property is kept in found. After the loop, found feeds the factory's toggle() and var()
 * builders. Each built function descriptor is printed through print, which shows its common data
 * and then walks its value descriptor tree recursively.
 */
package examples;

import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPseudoElementDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Looks names up in the descriptor tables loaded from the scheme files, then builds the toggle() and var()
 * descriptors for the first property found.
 * Usage: CssDescriptors &lt;name&gt;...
 */
public class CssDescriptors {
  public static void main(String[] args) {
    CssElementDescriptorFactory2 factory = CssElementDescriptorFactory2.getInstance();
    CssPropertyDescriptor found = null;
    for (String name : args) {
      List<String> kinds = new ArrayList<>();
      for (CssPseudoSelectorDescriptor descriptor : factory.findPseudoSelector(name)) {
        // CssPseudoElementDescriptorImpl instances count as pseudo-elements; every other
        // descriptor found is labelled pseudo-class.
        kinds.add(descriptor instanceof CssPseudoElementDescriptorImpl ? "pseudo-element" : "pseudo-class");
      }
      Collection<CssPropertyDescriptor> properties = factory.findProperty(name);
      System.out.println(name + ":");
      System.out.println("  pseudo-selectors: " + (kinds.isEmpty() ? "none" : String.join(", ", kinds)));
      // When several descriptors share the name, only the first one's name is printed, next to the
      // total count.
      System.out.println("  property: " + (properties.isEmpty() ? "unknown"
                                                                : properties.iterator().next().getPropertyName() +
                                                                  " (" + properties.size() + " descriptor(s))"));
      System.out.println("  without vendor prefix: " + CssPropertyUtil.getElementNameWithoutVendorPrefix(name));
      // found is set once, so properties named by later arguments are listed but never used for
      // the builders.
      if (found == null && !properties.isEmpty()) {
        found = properties.iterator().next();
      }
    }
    if (args.length > 0) {
      // Only the first argument goes through CssDescriptorsUtil, with null as the second argument,
      // and only the count of results is printed.
      System.out.println("CssDescriptorsUtil.getPseudoSelectorDescriptors: " +
                         CssDescriptorsUtil.getPseudoSelectorDescriptors(args[0], null).size() + " descriptors");
    }
    if (found != null) {
      System.out.println("toggle() for " + found.getPropertyName() + ":");
      // The casts give print access to getCommonData and getTermType, which belong to the
      // implementation class.
      print((CssFunctionDescriptorImpl)factory.createToggleFunctionDescriptorFromPropertyDescriptor(found));
      System.out.println("var() with the value of " + found.getPropertyName() + " as fallback:");
      // This builder takes the property's value descriptor rather than the property descriptor
      // itself.
      print((CssFunctionDescriptorImpl)factory.createVarFunctionDescriptorFromPropertyDescriptors(found.getValueDescriptor()));
    }
  }

  private static void print(CssFunctionDescriptorImpl function) {
    CssCommonDescriptorData data = function.getCommonData();
    System.out.println("  " + data.getId() + "(), term type " + function.getTermType() + ", " + data.getUrl());
    System.out.println("  " + data.getDescription());
    // An empty browsers array prints "not given" instead of "[]".
    System.out.println("  browsers: " + (data.getBrowsers().length == 0 ? "not given" : Arrays.toString(data.getBrowsers())));
    System.out.println("  value:");
    print(function.getValueDescriptor(), "    ");
  }

  /**
   * Prints one line per value node, then descends into group children with two more spaces of
   * indent. The output is therefore a pre-order tree.
   */
  private static void print(CssValueDescriptor value, String indent) {
    StringBuilder line = new StringBuilder(indent).append(value.getClass().getSimpleName());
    if (value instanceof CssGroupValue group) {
      // Occurrence bounds print as {min,max}, with a negative max left empty. For example, min 1
      // and max -1 give "{1,}".
      int max = group.getValueData().getMaxOccur();
      line.append(' ').append(group.getType()).append(" {").append(group.getValueData().getMinOccur()).append(',')
        .append(max < 0 ? "" : String.valueOf(max)).append('}');
    }
    if (value instanceof CssTextValue text) {
      line.append(" \"").append(text.getText()).append('"');
    }
    System.out.println(line);
    // Children follow their group's own line, each at the next indent level.
    if (value instanceof CssGroupValue group) {
      for (CssValueDescriptor child : group.getChildren()) {
        print(child, indent + "  ");
      }
    }
  }
}
