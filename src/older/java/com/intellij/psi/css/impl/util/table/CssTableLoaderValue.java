/*
 * Holds one node of a CSS value grammar tree and writes it out as XML. Children and parent links
 * are kept in step by the addChild, removeChild and removeAllChildren overrides. A group node
 * writes a "group" tag and recurses into its children. A leaf holds a string made of a key
 * followed by markers such as "#func", "#optfunc", "#propref", "#typeref" or "#helpref=". write
 * turns the key into a vtype through ourValueTypes, or writes the text itself, and records in
 * ourUnknownTypes any key that "#typeref" forces but the map lacks.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.util.Function;
import com.intellij.util.containers.HashSet;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssTableLoaderValue extends CssTableValueBase {
  /**
   * Maps a key, meaning the text before the first '#' or '(', to the vtype written. Several keys
   * share a target: "number" and "non-negative-integer" both become "integer".
   */
  @NonNls private static final Map<String,String> ourValueTypes = new THashMap<String, String>();
  /**
   * These entries are compared with the full value string, helpref suffix included, not with the
   * key.
   */
  @NonNls private static final List<String> ourDoNotCompleteValues = new ArrayList<String>();

  static {
    ourValueTypes.put("angle", "angle");
    ourValueTypes.put("resolution", "resolution");
    ourValueTypes.put("percentage", "percentage");
    ourValueTypes.put("length", "length");
    ourValueTypes.put("shape", "shape");
    ourValueTypes.put("uri", "uri");
    ourValueTypes.put("counter", "counter");
    ourValueTypes.put("attr", "attr");
    ourValueTypes.put("string", "string");
    ourValueTypes.put("border-style", "border-style");
    ourValueTypes.put("border-width", "border-width");
    ourValueTypes.put("color", "color");
    ourValueTypes.put("identifier", "identifier");
    ourValueTypes.put("integer", "integer");
    ourValueTypes.put("number", "integer");
    ourValueTypes.put("time", "time");
    ourValueTypes.put("generic-family","generic-font-family");
    ourValueTypes.put("family-name","font-family");
    ourValueTypes.put("absolute-size", "absolute-size");
    ourValueTypes.put("relative-size", "relative-size");
    ourValueTypes.put("frequency", "frequency");
    ourValueTypes.put("margin-width", "margin-width");
    ourValueTypes.put("padding-width", "padding-width");
    ourValueTypes.put("non-negative-integer", "integer");
    ourValueTypes.put("image", "image");
    ourValueTypes.put(", family-name#helpref=fonts.html#value-def-family-name", "font-family");

    ourDoNotCompleteValues.add("string#helpref=syndata.html#value-def-string");
    ourDoNotCompleteValues.add("number#helpref=syndata.html#value-def-number");
  }

  private CssTableLoaderValue myParent;

  public CssTableLoaderValue(@NotNull final Type type) {
    super(type);
  }

  public CssTableLoaderValue(@Nullable final String value) {
    super(value);
  }

  @Nullable
  public CssTableLoaderValue getParent() {
    return myParent;
  }

  public void setParent(@Nullable final CssTableLoaderValue parent) {
    myParent = parent;
  }

  public CssTableLoaderValue addChild(@NotNull final CssTableLoaderValue child) {
    // The parent link is set before delegating, so the child already points here when the base
    // class stores it.
    child.setParent(this);
    return (CssTableLoaderValue)super.addChild(child);
  }

  public void removeChild(@NotNull final CssTableLoaderValue child) {
    super.removeChild(child);
    child.setParent(null);
  }

  @Override
  protected void removeAllChildren() {
    // Each child's parent is cleared before the base list is emptied, while getChildren still
    // yields them.
    for (CssTableLoaderValue each : getChildren()) {
      each.setParent(null);
    }
    super.removeAllChildren();
  }

  public void write(@NotNull final String propertyName, @NotNull XmlStringWriter writer) {
    // The default write takes keys from getMapKey and vtypes from ourValueTypes.
    write(propertyName, writer, new Function<String, String>() {
      public String fun(final String v) {
        return getMapKey(v);
      }
    },new Function<String, String>() {
      public String fun(String key) {
        return ourValueTypes.get(key);
      }
    });
  }

  /**
   * This set is static, so keys gathered here build up across every instance and every write call.
   */
  static final Set<String> ourUnknownTypes = new HashSet<String>();

  /**
   * Attributes are added before the tag call that carries them, so every return path must end with
   * one tag call.
   */
  public void write(@NotNull final String propertyName, @NotNull final XmlStringWriter writer, Function<String, String> map,Function<String, String> vmap) {
    switch(getType()) {
      case ANY:
        writer.addAttribute("type", Type.ANY.toString().toLowerCase(Locale.US));
        break;
      case FULL_ANY:
        writer.addAttribute("type", Type.FULL_ANY.toString().toLowerCase(Locale.US));
        break;
      case OR:
        writer.addAttribute("type", Type.OR.toString().toLowerCase(Locale.US));
        break;
    }

    // A min count of -1 means no repetition bounds, and then neither min nor max is written.
    if (-1 != getMinCount()) {
      writer.addAttribute("min", getMinCount());
      writer.addAttribute("max", getMaxCount());
    }

    if (getPrefix() != null) {
      writer.addAttribute("prefix", getPrefix());
    }

    if (isGroup()) {
      // A one-element array lets the anonymous visitor set a flag that is read after it finishes.
      final boolean[] notComplete = {false};

      // For each value it visits, the visitor marks the group as not completable if any child's
      // value is the identifier helpref string.
      accept(new CssTableValueVisitor(){
        public void visit(@NotNull final CssTableLoaderValue value) {
          for (CssTableLoaderValue each : value.getChildren()) {
            final String s = (String)each.getValue();
            if (s != null && s.equals("identifier#helpref=syndata.html#value-def-identifier")) {
              notComplete[0] = true;
            }
          }
        }

        @Override
        public void visit(@NotNull final CssTableValue value) {
          visit((CssTableLoaderValue)value);
        }
      });

      if (notComplete[0]) {
        writer.addAttribute("donotcomplete","true");
      }

      writer.printlnOpeningTag("group");

      // Children are written recursively with the same maps, nested between the group's opening
      // and closing tags.
      for (CssTableLoaderValue each : getChildren()) {
        each.write(propertyName, writer, map,vmap);
      }
      writer.printlnClosingTag();
    }
    else {
      final String v = (String)getValue();

      // A non-group node must hold a string value.
      assert v != null;

      if (ourDoNotCompleteValues.contains(v)) {
        writer.addAttribute("donotcomplete","true");
      }

      // A value such as "attr(x)#func" yields the function name "attr". Because "#func" contains
      // '#', getMapKey never returns null here.
      int funcNdx = v.indexOf("#func");
      if (funcNdx >= 0) {
        String functionName = getMapKey(v);
        if (functionName != null) {
          writer.addAttribute("vtype","function");
          writer.addAttribute("function-name",functionName);
          writer.printlnShortTag("value");
          return;
        }
      }

      int optfuncNdx = v.indexOf("#optfunc");
      if (optfuncNdx >= 0) {
        String functionName = getMapKey(v);
        if (functionName != null) {
          writer.addAttribute("vtype","optional-function");
          writer.addAttribute("function-name",functionName);
          writer.printlnShortTag("value");
          return;
        }
      }

      // For "color#propref" under property "background", the key "color" maps to vtype "color" and
      // refname "color" is added; under property "color" the refname is left out.
      final int proprefNdx = v.indexOf("#propref");
      boolean forceTypeRef = v.contains("#typeref");
      String key = map.fun(v);
      String valueType = vmap.fun(key);
      // An unknown key with "#typeref" falls back to the "identifier" vtype and is recorded for
      // later inspection.
      if (forceTypeRef && valueType == null) {
        valueType = "identifier";
        ourUnknownTypes.add(key);
      }
      if (valueType != null) {
        writer.addAttribute("vtype", valueType);
        if (-1 != proprefNdx && !propertyName.equals(v.substring(0,proprefNdx))) {
          writer.addAttribute("refname",v.substring(0,proprefNdx));
        }
        writer.printlnShortTag("value");
      }
      else {
        final int helprefNdx = v.indexOf("#helpref=");
        if (-1 != helprefNdx) {
          // The offset skips all nine characters of "#helpref=", so "auto#helpref=x.html" gives
          // helpRef "x.html" and text "auto".
          writer.addAttribute("helpRef",v.substring(helprefNdx + "helpref=".length() + 1));
          writer.printlnFullTag("value",v.substring(0,helprefNdx));
        }
        else if (-1 != proprefNdx) {
          // A property reference whose key has no known type is written as a plain "ref".
          writer.addAttribute("vtype", "ref");
          writer.addAttribute("refname",v.substring(0,proprefNdx));
          writer.printlnShortTag("value");
        }
        else {
          writer.printlnFullTag("value",v);
        }
      }
    }
  }

  // Text before the first '#' or '(', or null when neither occurs.
  @Nullable
  private static String getMapKey(String v) {
    // For "attr(x)#f" the '(' at 4 comes before the '#' at 7, so the key is "attr"; for "red#a(b)"
    // the '#' comes first, so the key is "red".
    final int sharpIndex = v.indexOf('#');
    final int parenIndex = v.indexOf('(');
    String key = null;

    if (sharpIndex != -1) {
      int min = parenIndex < sharpIndex && parenIndex != -1 ? parenIndex : sharpIndex;
      key = v.substring(0, min);
    }
    else if (parenIndex != -1) key = v.substring(0, parenIndex);
    return key;
  }

  @Override
  public void removeChild(@NotNull final CssTableValue value) {
    // The base-typed override casts to this type so the parent link is cleared too; any other
    // CssTableValue subtype fails the cast.
    removeChild((CssTableLoaderValue)value);
  }

  @Override
  public CssTableValue addChild(@NotNull final CssTableValue value) {
    // Routing through the typed addChild keeps the parent link set for children added through the
    // base type.
    return addChild((CssTableLoaderValue)value);
  }
}
