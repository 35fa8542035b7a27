/*
 * Resolves a text range inside an HTML or XML attribute value to CSS class or id selector
 * suffixes, and offers those names for completion. Resolution and completion both walk the
 * rulesets that apply to the enclosing tag, using a resolver obtained from getCssResolver. A first
 * pass runs in the resolver's default mode. A second pass over all CSS files in the project runs
 * only if the first found nothing useful and did not already cover every file. isReferenceTo
 * compares the suffix type and name, then checks that the candidate's file is reached, either
 * through the resolve results or by walking the child tags.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolvingHint;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.reference.TemplateCssClassOrIdReference;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;

import gnu.trove.THashSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlCssClassOrIdReference extends PsiPolyVariantCachingReference implements TemplateCssClassOrIdReference,
		ResolvingHint,
		EmptyResolveMessageProvider
{
	private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.impl.util.references.HtmlCssClassOrIdReference");
	private final PsiElement myElement;
	/**
	 * Offsets of the referenced name within myElement's text; end may run past the text and is
	 * clamped in getCanonicalText.
	 */
	private final int start;
	private final int end;
	/**
	 * Controls lowercasing of the canonical text and every name comparison made by this reference
	 * and its inner processors.
	 */
	private final boolean myCaseSensitive;
	private final boolean mySoft;

	public HtmlCssClassOrIdReference(PsiElement element, int start, int end, boolean caseSensitive, boolean soft) {
		myElement = element;
		this.start = start;
		this.end = end;
		myCaseSensitive = caseSensitive;
		mySoft = soft;
	}

	@Override
	public PsiElement getElement()
	{
		return myElement;
	}

	@Override
	public TextRange getRangeInElement()
	{
		return new TextRange(start, end);
	}

	@Override
	@NotNull
	public String getCanonicalText()
	{
		final String text = myElement.getText();
		// Only end is clamped: with text length 5, start 1 and end 8, the substring taken is (1,
		// 5).
		final int xend = end > text.length() ? text.length() : end;
		final String temp = text.substring(start, xend);
		// Locale.US keeps the lowercasing independent of the default locale, so "Foo" always
		// becomes "foo".
		final String className = myCaseSensitive ? temp : temp.toLowerCase(Locale.US);
		return className;
	}

	@Override
	public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException
	{
		// Replaces only the referenced range, via the manipulator registered for the element type,
		// and asserts that one exists.
		ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(myElement);
		LOG.assertTrue(manipulator != null);
		return manipulator.handleContentChange(myElement, getRangeInElement(), newElementName);
	}

	@Override
	public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException
	{
		return null;
	}

	private static boolean isId(PsiElement element)
	{
		// The nearest enclosing attribute decides the kind; with no attribute the reference counts
		// as a class.
		XmlAttribute attribute = PsiTreeUtil.getParentOfType(element, XmlAttribute.class);
		return attribute != null && isIdAttribute(attribute);
	}

	public static boolean isIdAttribute(@NotNull XmlAttribute attribute)
	{
		// Any name ending in "id", ignoring case, counts: "id", "ID", "userid" and "data-id" all
		// match.
		return attribute.getName().toLowerCase(Locale.US).endsWith("id");
	}

	@Override
	public boolean isReferenceTo(final PsiElement element)
	{
		if(element instanceof CssSelectorSuffix)
		{
			CssSelectorSuffixType selectorSuffixType = ((CssSelectorSuffix) element).getType();
			CssSelectorSuffixType type = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
			// The costly file check runs only after the suffix type and name already match.
			return selectorSuffixType == type && isEqualName(((CssSelectorSuffix) element).getName()) && refersToTheSameObject(element);
		}
		return false;
	}

	private boolean isEqualName(@Nullable String name)
	{
		// A suffix without a name never matches.
		return name != null && Comparing.strEqual(getCanonicalText(), name, myCaseSensitive);
	}

	private boolean refersToTheSameObject(final PsiElement checkedSuffix)
	{
		ResolveResult[] resolveResults = multiResolve(false);
		PsiFile file = checkedSuffix.getContainingFile();
		// When nothing resolved, the child tags of the context tag are searched for rulesets from
		// the suffix's file instead.
		if(resolveResults.length == 0)
		{
			XmlTag xmlTag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
			if(xmlTag != null)
			{
				final CssResolver resolver = getCssResolver();
				resolver.setCollectingCompletionVariants(false);
				// Accepts a selector only if the part of it matched against the context tag holds
				// this class or id. For example, ".foo .bar" matched on a child counts for a
				// reference to "foo" on the parent.
				resolver.setSelectorMatcher(new CssSelectorMatcher()
				{
					@Override
					public boolean isMatch(@NotNull final CssSelector selector, @NotNull final XmlTag tag, @NotNull final CssResolver resolver)
					{
						final HashMap<XmlTag, CssSimpleSelector> tagToSimpleSelectorMap = new HashMap<XmlTag, CssSimpleSelector>();
						if(selector.isMatch(tag, resolver, tagToSimpleSelectorMap))
						{
							final CssSimpleSelector simpleSelector = tagToSimpleSelectorMap.get(xmlTag);
							return simpleSelector != null && containsRelatedClassOrId(simpleSelector);
						}
						return false;
					}
				});

				// Only subtags are tried, not the context tag itself.
				for(XmlTag subTag : xmlTag.getSubTags())
				{
					if(tryToResolveTagOrChildrenToFile(subTag, resolver, file))
					{
						return true;
					}
				}
			}
		}

		// Without a fallback match, this loop runs over the resolve results; an empty array yields
		// false.
		for(ResolveResult resolveResult : resolveResults)
		{
			PsiElement resolveResultElement = resolveResult.getElement();
			if(resolveResultElement != null && resolveResultElement.getContainingFile() == file)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth first: checks the tag's own rulesets, then recurses into each subtag, returning at the
	 * first ruleset found in targetFile.
	 */
	private static boolean tryToResolveTagOrChildrenToFile(final XmlTag xmlTag, final CssResolver resolver, final PsiFile targetFile)
	{
		// A Ref holds the flag because the lambda cannot assign a local variable.
		final Ref<Boolean> matchDetected = Ref.create(false);
		resolver.processAllRulesetsForTag(xmlTag, ruleset -> {
			if(ruleset.getContainingFile() == targetFile)
			{
				matchDetected.set(true);
				// Returning false stops the ruleset walk once a match is found.
				return false;
			}
			return true;
		});

		if(matchDetected.get())
		{
			return true;
		}
		else
		{
			for(XmlTag subTag : xmlTag.getSubTags())
			{
				if(tryToResolveTagOrChildrenToFile(subTag, resolver, targetFile))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean containsRelatedClassOrId(@NotNull CssSimpleSelector selector)
	{
		CssSelectorSuffixType cssType = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
		for(CssSelectorSuffix suffix : selector.getSelectorSuffixes())
		{
			String className = suffix.getName();
			if(cssType == suffix.getType() && isEqualName(className))
			{
				return true;
			}
		}
		return false;
	}

	@NotNull
	@Override
	public Object[] getVariants()
	{
		// Variants stay empty; completion items come from addCompletions instead.
		return EMPTY_ARRAY;
	}

	@Override
	public void addCompletions(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result)
	{
		final MyClassCandidatesProcessor processor = new MyClassCandidatesProcessor(result);
		// A repeated completion invocation (count above 1) searches all project files at once.
		// Otherwise the wider pass follows only if no collected name matched the prefix.
		processor.process(parameters.getInvocationCount() > 1);
		if(!processor.isMatchDetected() && !processor.hasProcessedAllCssFiles())
		{
			processor.process(true);
		}
	}

	@Override
	public boolean isSoft()
	{
		return mySoft;
	}

	@Override
	@NotNull
	protected ResolveResult[] resolveInner(final boolean incompleteCode, @NotNull final PsiFile containingFile)
	{
		MyClassResolveProcessor classCandidatesProcessor = new MyClassResolveProcessor();
		// Same two-pass scheme as completion, but the first pass always uses the default mode.
		classCandidatesProcessor.process(false);

		if(!classCandidatesProcessor.hasProcessedAllCssFiles() && classCandidatesProcessor.result == null && (classCandidatesProcessor.results == null || classCandidatesProcessor.results.isEmpty()))
		{
			classCandidatesProcessor.process(true);
		}
		// The map holds one result per distinct navigation element once two or more matches were
		// found. HashMap gives no order to them.
		if(classCandidatesProcessor.results != null)
		{
			ResolveResult[] resolveResults = classCandidatesProcessor.results.values().toArray(ResolveResult.EMPTY_ARRAY);
			return resolveResults;
		}
		if(classCandidatesProcessor.result != null)
		{
			ResolveResult[] resolveResults = new ResolveResult[]{classCandidatesProcessor.result};
			return resolveResults;
		}
		ResolveResult[] resolveResults = ResolveResult.EMPTY_ARRAY;
		return resolveResults;
	}

	@Override
	public boolean canResolveTo(final Class<? extends PsiElement> elementClass)
	{
		// Lets callers that search for other element classes skip resolving this reference.
		return ReflectionUtil.isAssignable(CssClass.class, elementClass) || ReflectionUtil.isAssignable(CssIdSelector.class, elementClass);
	}

	@Override
	@NotNull
	public String getUnresolvedMessagePattern()
	{
		String message = CssBundle.message("invalid.css.selector");
		return message;
	}

	protected CssResolver getCssResolver()
	{
		// Each pass sets the attribute name, completion mode and all-files mode on the resolver it
		// receives from getNewResolver.
		return CssResolveManager.getInstance().getNewResolver();
	}

	protected XmlAttribute getContextAttribute()
	{
		return PsiTreeUtil.getParentOfType(myElement, XmlAttribute.class);
	}

	protected XmlTag getContextTag()
	{
		return PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
	}

	/**
	 * The context tag is captured once at construction. process may run twice on one instance, and
	 * each call records whether its resolver covered all project files.
	 */
	private abstract class MyPsiElementProcessor
	{
		protected final XmlTag myTag;
		private boolean myProcessedAllCssFiles;

		protected MyPsiElementProcessor()
		{
			myTag = getContextTag();
			myProcessedAllCssFiles = false;
		}

		protected abstract boolean isCollectingCompletionVariants();

		public boolean hasProcessedAllCssFiles()
		{
			return myProcessedAllCssFiles;
		}

		void process(final boolean processAllCssFilesInProject)
		{
			// Without an enclosing tag nothing is walked and hasProcessedAllCssFiles stays false.
			if(myTag == null)
			{
				return;
			}
			final XmlAttribute attribute = getContextAttribute();
			final CssResolver resolver = getCssResolver();
			resolver.setResolvedAttrName(attribute != null ? attribute.getName() : null);
			resolver.setCollectingCompletionVariants(isCollectingCompletionVariants());
			resolver.setProcessAllCssFilesMode(processAllCssFilesInProject);

			final String attrName = attribute != null ? attribute.getName().toLowerCase(Locale.US) : null;
			// For example, "class" or "styleName" gives CLASS, "id" or "for" gives ID, and no
			// attribute gives CLASS. This rule differs from isIdAttribute, which looks only at an
			// "id" suffix.
			final CssSelectorSuffixType targetSelectorType = attrName != null && !attrName.contains("class") && !attrName.contains("stylename") ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
			// A false return from the handlers would stop the walk. Both subclasses always return
			// true, so every applicable ruleset is visited.
			resolver.processAllRulesetsForTag(myTag, ruleset -> {
				for(CssSelector selector : ruleset.getSelectors())
				{
					// ampersand selectors are handled through their evaluated forms, navigating to the original selector
					final boolean processSimpleSelector;
					if(selector.isAmpersandSelector())
					{
						// Each evaluated form is matched by name, while the original ampersand
						// selector becomes the navigation target.
						processSimpleSelector = selector.processAmpersandEvaluatedSelectors(evaluatedSelector -> handleMatchedSelectors(targetSelectorType, evaluatedSelector, selector));
					}
					else
					{
						processSimpleSelector = handleMatchedSelectors(targetSelectorType, selector, null);
					}
					if(!processSimpleSelector)
					{
						return false;
					}
				}
				return true;
			});
			// Read after the walk, because the resolver decides during processing whether every
			// file was covered.
			myProcessedAllCssFiles = resolver.hasProcessedAllCssFilesInProject();
		}

		private boolean handleMatchedSelectors(@NotNull final CssSelectorSuffixType targetSelectorType,
				@NotNull final CssSelector selector,
				@Nullable final PsiElement navigationElement)
		{
			for(CssSimpleSelector simpleSelector : selector.getSimpleSelectors())
			{
				for(CssSelectorSuffix selectorSuffix : simpleSelector.getSelectorSuffixes())
				{
					if(targetSelectorType == selectorSuffix.getType())
					{
						String cssSelectorName = selectorSuffix.getName();
						// Suffixes without a name are skipped; without an ampersand selector the
						// suffix itself is the navigation target.
						if(cssSelectorName != null && !handleSelector(cssSelectorName, selectorSuffix, ObjectUtils.notNull(navigationElement, selectorSuffix)))
						{
							return false;
						}
					}
				}
			}
			return true;
		}

		abstract boolean handleSelector(@NotNull final String value, @NotNull final CssSelectorSuffix selectorSuffix, @NotNull final PsiElement navigationElement);
	}

	/**
	 * Because addCompletions reuses one instance for both passes, myProcessedNames keeps each name
	 * from being offered twice.
	 */
	private class MyClassCandidatesProcessor extends MyPsiElementProcessor
	{
		@NotNull
		private final Set<String> myProcessedNames = new THashSet<String>();
		@NotNull
		private final CompletionResultSet myCompletionResultSet;
		private boolean myMatchDetected;

		public MyClassCandidatesProcessor(@NotNull final CompletionResultSet completionResultSet)
		{
			myCompletionResultSet = completionResultSet;
		}

		@Override
		protected boolean isCollectingCompletionVariants()
		{
			return true;
		}

		@Override
		boolean handleSelector(@NotNull final String name, @NotNull final CssSelectorSuffix selectorSuffix, @NotNull final PsiElement navigationElement)
		{
			if(!myProcessedNames.contains(name))
			{
				// If the suffix's simple selector names the same element as the context tag, for
				// example "div.foo" inside a div, the lookup is built with the tag's file.
				// Otherwise it is built with null.
				final CssSimpleSelector selector = PsiTreeUtil.getStubOrPsiParentOfType(selectorSuffix, CssSimpleSelector.class);
				if(selector != null)
				{
					String tagName = selector.getElementName();
					if(!tagName.isEmpty() && Comparing.strEqual(myTag.getName(), tagName, myCaseSensitive))
					{
						myProcessedNames.add(name);
						// Records whether any offered name fits the current prefix, which decides
						// whether addCompletions runs the wider pass.
						myMatchDetected |= myCompletionResultSet.getPrefixMatcher().prefixMatches(name);
						myCompletionResultSet.addElement(CssCompletionUtil.lookupForSelectorSuffix(name, selectorSuffix, navigationElement, myTag.getContainingFile()));
						return true;
					}
				}
				myProcessedNames.add(name);
				myMatchDetected |= myCompletionResultSet.getPrefixMatcher().prefixMatches(name);
				myCompletionResultSet.addElement(CssCompletionUtil.lookupForSelectorSuffix(name, selectorSuffix, navigationElement, null));
			}
			return true;
		}

		public boolean isMatchDetected()
		{
			return myMatchDetected;
		}
	}

	/**
	 * Holds one match in result and moves to the results map on the second distinct match.
	 */
	private class MyClassResolveProcessor extends MyPsiElementProcessor
	{
		final String myReferenceText;
		ResolveResult result;
		HashMap<PsiElement, ResolveResult> results;

		MyClassResolveProcessor()
		{
			// Computed once, already lowercased when matching ignores case.
			myReferenceText = getCanonicalText();
		}

		@Override
		protected boolean isCollectingCompletionVariants()
		{
			return false;
		}

		@Override
		boolean handleSelector(@NotNull final String cssSelectorName, @NotNull final CssSelectorSuffix selectorSuffix, @NotNull final PsiElement navigationElement)
		{
			// Skips a navigation element already recorded, either as a key in the map or as one
			// equivalent to the single result.
			if(results != null && results.containsKey(navigationElement))
			{
				return true;
			}
			if(result != null)
			{
				final PsiElement element = result.getElement();
				if(element != null && element.isEquivalentTo(navigationElement))
				{
					return true;
				}
			}
			if(Comparing.strEqual(myReferenceText, cssSelectorName, myCaseSensitive))
			{
				// Trace: first match A sets result = A. Second match B builds results = {A, B} and
				// clears result. A third match C is added to the map.
				if(result != null)
				{
					results = new HashMap<PsiElement, ResolveResult>(3);
					results.put(result.getElement(), result);
					result = null;
				}
				if(results == null)
				{
					result = new PsiElementResolveResult(navigationElement);
				}
				else
				{
					results.put(navigationElement, new PsiElementResolveResult(navigationElement));
				}
			}
			return true;
		}
	}
}
