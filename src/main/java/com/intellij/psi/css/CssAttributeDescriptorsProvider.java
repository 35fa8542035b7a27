/*
 * Supplies extra attribute descriptors for HTML tags from CSS attribute selectors found in the
 * stub index: an indexed CssAttribute counts for a tag when its enclosing simple selector matches
 * the tag name. getAttributeDescriptors builds an array over every indexed attribute name and
 * caches it by tag local name in a concurrent map kept as user data on the element's module, or on
 * the project when there is no module. getAttributeDescriptor looks up a single name without the
 * cache. Both paths share getDescriptor, which returns the first matching declaration.
 */
package com.intellij.psi.css;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.impl.stubs.index.CssAttributeIndex;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.impl.PsiCachedValueImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;
import com.intellij.xml.impl.XmlAttributeDescriptorEx;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssAttributeDescriptorsProvider implements XmlAttributeDescriptorsProvider {
  /**
   * Map from tag local name to a lazily computed descriptor array, stored on a module or project.
   */
  public static final Key<ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>>> CACHE = Key.create("css.attr.cache");
  /**
   * Tag user-data flag: when true, getAttributeDescriptors returns nothing, while
   * getAttributeDescriptor ignores it.
   */
  public static final Key<Boolean> DO_NOT_PROVIDE_ATTRIBUTES_FROM_CSS = Key.create("do.not.provide.attributes.from.css");

  @Override
  public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
    if (!HtmlUtil.isHtmlTag(context) || DO_NOT_PROVIDE_ATTRIBUTES_FROM_CSS.get(context, false)) {
      return XmlAttributeDescriptor.EMPTY;
    }

    final String name = context.getLocalName();
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    final Project project = context.getProject();
    // Keys the cache by module so tags in different modules can get different results, since
    // scopes are derived per element.
    final UserDataHolderEx holder = (UserDataHolderEx)(module != null ? module : project);
    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(context);

    final ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> cache = getCache(holder);
    // The map key is only the local name, so all HTML tags with that name in the same holder share
    // one entry and the scope captured when it was created.
    CachedValue<XmlAttributeDescriptor[]> cachedDescriptor = cache.get(name);

    if (cachedDescriptor == null) {
      PsiManager manager = PsiManager.getInstance(project);
      cachedDescriptor = new PsiCachedValueImpl<>(manager, new CachedValueProvider<XmlAttributeDescriptor[]>() {
        @Nullable
        @Override
        public Result<XmlAttributeDescriptor[]> compute() {
          // Scans every attribute name known to the index for the project and keeps those declared
          // for this tag name.
          Collection<String> keys = StubIndex.getInstance().getAllKeys(CssAttributeIndex.KEY, project);
          if (keys.isEmpty()) {
            // An empty result has no elements to depend on, so it is tied to the out-of-code-block
            // modification count and recomputed after such changes.
            return emptyResult();
          }
          List<XmlAttributeDescriptor> descriptors = new ArrayList<>();
          for (String key : keys) {
            ContainerUtil.addIfNotNull(descriptors, getDescriptor(key, scope, name, project));
          }

          if (descriptors.isEmpty()) {
            return emptyResult();
          }

          XmlAttributeDescriptor[] result = descriptors.toArray(new XmlAttributeDescriptor[descriptors.size()]);
          // A non-empty result uses the declaring CssAttribute elements as its dependencies.
          return Result.create(result, ContainerUtil.map2Array(descriptors, PsiElement.class, new Function<XmlAttributeDescriptor, PsiElement>() {
            @Override
            public PsiElement fun(XmlAttributeDescriptor descriptor) {
              return descriptor.getDeclaration();
            }
          }));
        }

        private Result<XmlAttributeDescriptor[]> emptyResult() {
          return Result.create(XmlAttributeDescriptor.EMPTY, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      });

      // Two threads may each build a provider for the same name. putIfAbsent keeps only the first,
      // and both callers then use the stored one.
      CachedValue<XmlAttributeDescriptor[]> existing = cache.putIfAbsent(name, cachedDescriptor);
      cachedDescriptor = existing != null ? existing : cachedDescriptor;
    }

    // The value is computed on first access and again once its dependencies change.
    return cachedDescriptor.getValue();
  }

  private static ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> getCache(UserDataHolderEx holder) {
    ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> cache = holder.getUserData(CACHE);
    if (cache == null) {
      // putUserDataIfAbsent returns whichever map ended up stored, so concurrent first callers
      // share one map.
      cache = holder.putUserDataIfAbsent(CACHE, ContainerUtil.<String, CachedValue<XmlAttributeDescriptor[]>>newConcurrentMap());
    }
    return cache;
  }

  @Nullable
  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    if (!HtmlUtil.isHtmlTag(context)) {
      return null;
    }

    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(context);
    return getDescriptor(attributeName, scope, context.getLocalName(), context.getProject());
  }

  /**
   * Walks the index entries for attributeName within scope. Returns a descriptor for the first
   * attribute whose simple selector matches tagName, or null if none does.
   */
  private static XmlAttributeDescriptor getDescriptor(String attributeName,
                                                      GlobalSearchScope scope,
                                                      final String tagName,
                                                      Project project) {
    final Ref<XmlAttributeDescriptor> result = Ref.create();
    StubIndex.getInstance().processElements(CssAttributeIndex.KEY, attributeName, project, scope, CssAttribute.class, new Processor<CssAttribute>() {
      @Override
      public boolean process(CssAttribute attribute) {
        PsiElement parent = getSimpleSelector(attribute);
        if (parent instanceof CssSimpleSelector && ((CssSimpleSelector)parent).isTagNameMatch(tagName)) {
          result.set(new CssAttributeDescriptor(attribute));
        }
        // Returning false once a match is set stops processing, so the first match wins.
        return result.isNull();
      }

      // Stub-based attributes get their parent from the stub tree, which avoids building the
      // syntax tree. Otherwise the element two levels up in the PSI tree is used.
      private PsiElement getSimpleSelector(CssAttribute attribute) {
        final StubElement stub = attribute.getStub();
        if (stub != null) {
          return stub.getParentStub().getPsi();
        }
        return attribute.getParent().getParent();
      }
    });
    return result.get();
  }

  /**
   * Descriptor backed by one CSS attribute declaration: never required, fixed, enumerated or
   * ID-typed, with no default value. Its name, declaration and dependency all come from that
   * attribute.
   */
  private static class CssAttributeDescriptor extends BasicXmlAttributeDescriptor implements XmlAttributeDescriptorEx {
    private CssAttribute myAttribute;

    public CssAttributeDescriptor(CssAttribute attribute) {
      myAttribute = attribute;
    }

    @Override
    @Nullable
    public String handleTargetRename(@NotNull @NonNls String newTargetName) {
      return null;
    }

    @Override
    public boolean isRequired() {
      return false;
    }

    @Override
    public boolean hasIdType() {
      return false;
    }

    @Override
    public boolean hasIdRefType() {
      return false;
    }

    @Override
    public boolean isEnumerated() {
      return false;
    }

    @Override
    public PsiElement getDeclaration() {
      return myAttribute;
    }

    @Override
    public String getName() {
      return myAttribute.getName();
    }

    @Override
    public void init(PsiElement element) {

    }

    @Override
    public Object[] getDependences() {
      return new Object[] {myAttribute};
    }

    @Override
    public boolean isFixed() {
      return false;
    }

    @Override
    public String getDefaultValue() {
      return null;
    }

    @Override
    public String[] getEnumeratedValues() {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
  }
}
