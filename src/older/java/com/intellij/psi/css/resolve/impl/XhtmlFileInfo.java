/*
 * Builds and caches, per XHTML or HTML file, the stylesheets its CSS link tags point to, together
 * with the screen imports those stylesheets pull in. getInfo keeps one instance in the file's user
 * data, and the constructor collects link href values from the tag tree and from injected XML
 * fragments. It resolves each href to a CSS stylesheet and follows screen @import rules
 * depth-first, skipping duplicates. Each link is also named from its title and rel attributes.
 * Reads compare the file's and the stylesheets' stored modification stamps against the current
 * ones and rebuild on any change, optionally putting a bundled default user-agent stylesheet
 * first.
 */
package com.intellij.psi.css.resolve.impl;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.impl.SplitUtil;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.util.HtmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XhtmlFileInfo {
  private static final Key<CachedValue<XhtmlFileInfo>> XHTML_FILE_INFO = Key.create("XhtmlFileInfo");
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.resolve.impl.XhtmlFileInfo");

  private final XmlFile myXhtmlFile;
  private final long myModificationStamp;
  private final Pair[] myPairs;
  /**
   * Linked stylesheets and the screen imports reached from them, in depth-first discovery order,
   * each stylesheet once; this is longer than the link list whenever imports were followed.
   */
  private CssStylesheet[] myStylesheets = new CssStylesheet[0];
  @NonNls
  private String[] myReferencedStylesheetNames;
  /**
   * Index into myReferencedStylesheetNames, not into myStylesheets, of the first link that has a
   * title and is not an alternate; -1 when there is no such link.
   */
  private int myPreferredCssStylesheetIndex = -1;
  private final Set<CssStylesheet> myReferencedStylesheets;


  private final static Key<CachedValue<CssStylesheet>> PREDEFINED_STYLESHEET = Key.create("CssPredefinedStylesheet");
  @NonNls
  public static final String DEFAULT_STYLESHEET_FILE_NAME = "css2default_.css";
  @NonNls
  private static final String _INTERNAL_DEFAULT_CSS_NAME = "css2default.css.txt";
  /**
   * Overwritten on every getInfo call, so it holds whatever the latest caller asked for.
   */
  private boolean myUseAgentStylesheet;
  private CssStylesheet myPredefinedStylesheet;


  XhtmlFileInfo(XmlFile xhtmlFile) {
    assert xhtmlFile != null;

    myXhtmlFile = xhtmlFile;
    myModificationStamp = xhtmlFile.getModificationStamp();
    myReferencedStylesheets = new HashSet<CssStylesheet>(2);
    // initStylesheets must run before getPairs, because the pairs snapshot the containing files of
    // myStylesheets.
    initStylesheets();

    myPairs = getPairs();
  }


  @Nullable
  private static CssStylesheet getPredefinedStylesheet(@NotNull Project project) {
    // Cached once per project, so every file in the project shares the same parsed default
    // stylesheet.
    CachedValue<CssStylesheet> cachedValue = project.getUserData(PREDEFINED_STYLESHEET);
    if (cachedValue == null) {
      final PsiManager manager = PsiManager.getInstance(project);
      CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(manager.getProject());

      cachedValue = cachedValuesManager.createCachedValue(new CachedValueProvider<CssStylesheet>() {
        public CachedValueProvider.Result<CssStylesheet> compute() {
          final String s = loadDefaultCssContent();

          if (s != null) {
            // The bundled text is parsed as an in-memory CSS file; if parsing gives something
            // other than a CssFile, the cached value is null and callers skip the agent
            // stylesheet.
            final PsiFile fileFromText = PsiFileFactory.getInstance(manager.getProject()).createFileFromText(
              DEFAULT_STYLESHEET_FILE_NAME,
              CssSupportLoader.CSS_FILE_TYPE,
              s
            );

            if (fileFromText instanceof CssFile) {
              final CssFile cssFile = (CssFile)fileFromText;
              return new Result<CssStylesheet>(cssFile.getStylesheet(), null);
            }
          }
          return new Result<CssStylesheet>(null, null);
        }
      });

      project.putUserData(PREDEFINED_STYLESHEET, cachedValue);
    }

    return cachedValue.getValue();
  }

  @Nullable
  private static String loadDefaultCssContent() {
    // Resolved relative to this class's package on the classpath.
    final InputStream stream = XhtmlFileInfo.class.getResourceAsStream(_INTERNAL_DEFAULT_CSS_NAME);
    try {
      return FileUtil.loadTextAndClose(new InputStreamReader(stream));
    }
    catch (IOException e) {
      LOG.error(e);
      return null;
    }
    finally {
      try {
        stream.close();
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  private void initStylesheets() {
    myPredefinedStylesheet = getPredefinedStylesheet(myXhtmlFile.getProject());
    myReferencedStylesheets.clear();
    myPreferredCssStylesheetIndex = -1;
    PsiElement[] linkUrls = gatherLinks(myXhtmlFile);
    if (linkUrls != null) {
      myStylesheets = getStylesheets(linkUrls);
      myReferencedStylesheetNames = new String[linkUrls.length];
      // Numbers alternate links that have no title, so that they get distinct names.
      int nonQualifiedAlternateCount = 0;

      for(int i = 0; i < linkUrls.length; ++i) {
        // Each element from gatherLinks is an href attribute value, so its parent is the attribute
        // and the attribute's parent is the link tag.
        final XmlTag tag = (XmlTag)linkUrls[i].getParent().getParent();
        String title = tag.getAttributeValue("title");
        String rel = tag.getAttributeValue("rel");
        // A substring test, so rel="alternate stylesheet" counts as alternate.
        final boolean isAlternate = rel != null && rel.indexOf("alternate") != -1;

        if(title == null && rel != null && isAlternate) {
          ++nonQualifiedAlternateCount;
          // The first untitled alternate is named "alternate", the second "alternate2", the third
          // "alternate3".
          title = "alternate" + (nonQualifiedAlternateCount != 1 ? String.valueOf(nonQualifiedAlternateCount):"");
        }

        if (!isAlternate && title != null && myPreferredCssStylesheetIndex == -1) {
          myPreferredCssStylesheetIndex = i;
        }

        // Links that have neither a title nor an alternate rel fall under the shared persistent
        // name.
        myReferencedStylesheetNames[i] = title == null? CssResolverImpl.PERSISTENT_STYLE_SHEET_NAME:title;
      }
    }
    else {
      myStylesheets = new CssStylesheet[0];
      myReferencedStylesheetNames = ArrayUtil.EMPTY_STRING_ARRAY;
    }
  }

  private CssStylesheet[] getStylesheets(@NotNull PsiElement[] linkElements) {
    final List<CssStylesheet> result = new ArrayList<CssStylesheet>();
    for (PsiElement element : linkElements) {
      // Each call appends a link's stylesheet and then its screen imports; the shared list stops a
      // stylesheet reached twice from being added again.
      findOneStyleSheet(element, result, myXhtmlFile, true);
    }

    return ArrayUtil.toObjectArray(result, CssStylesheet.class);

  }

  @Nullable
  private static PsiElement[] gatherLinks(@NotNull XmlFile xhtmlFile) {
    final XmlDocument doc = HtmlUtil.getRealXmlDocument(xhtmlFile.getDocument());
    if (doc == null) return null;
    final XmlTag rootTag = doc.getRootTag();
    if (rootTag == null) return null;

    List<PsiElement> result = new ArrayList<PsiElement>();

    // A document whose root tag is itself a link is checked alone, without a tree walk.
    if ("link".equalsIgnoreCase(rootTag.getName())) {
      processLinkTag(rootTag, result);
    }
    else {
      findLinkStylesheets(rootTag, result);
    }

    return ArrayUtil.toObjectArray(result, PsiElement.class);
  }

  /**
   * Visits injected content first, then every child subtree, and only then the tag itself, so a
   * link tag's own href comes after links nested inside it.
   */
  private static void findLinkStylesheets(@NotNull XmlTag tag, @NotNull List<PsiElement> result) {
    processInjectedContent(tag, result);

    for (XmlTag subTag : tag.getSubTags()) {
      findLinkStylesheets(subTag, result);
    }

    if ("link".equalsIgnoreCase(tag.getName())) {
      processLinkTag(tag, result);
    }
  }

  private static void processInjectedContent(final XmlTag element, @NotNull final List<PsiElement> result) {
    final PsiLanguageInjectionHost.InjectedPsiVisitor injectedPsiVisitor = new PsiLanguageInjectionHost.InjectedPsiVisitor() {
      public void visit(@NotNull final PsiFile injectedPsi, @NotNull final List<PsiLanguageInjectionHost.Shred> places) {
        if (injectedPsi instanceof XmlFile) {
          final XmlDocument injectedDocument = ((XmlFile)injectedPsi).getDocument();
          if (injectedDocument != null) {
            final XmlTag rootTag = injectedDocument.getRootTag();
            if (rootTag != null) {
              PsiElement e = rootTag;
              // Walks only the injected root tag and its following siblings; tags nested inside
              // them are not searched.
              while (e != null) {
                if (e instanceof XmlTag) {
                  XmlTag tag = (XmlTag)e;
                  String tagName = tag.getLocalName();
                  if (e instanceof HtmlTag || tag.getNamespacePrefix().length() > 0) {
                    tagName = tagName.toLowerCase(); // html tags are case insensitive
                  }
                  if ("link".equalsIgnoreCase(tagName)) {
                    processLinkTag((XmlTag)e, result);
                  }
                }
                e = e.getNextSibling();
              }
            }
          }
        }
      }
    };
    // Injection hosts are looked for only among direct XmlText and XmlComment children of this
    // tag; deeper levels are handled by the recursion in findLinkStylesheets.
    XmlText[] texts = PsiTreeUtil.getChildrenOfType(element, XmlText.class);
    if (texts != null && texts.length > 0) {
      for (XmlText text : texts) {
        for (PsiElement child : text.getChildren()) {
          if (child instanceof PsiLanguageInjectionHost) {
            ((PsiLanguageInjectionHost)child).processInjectedPsi(injectedPsiVisitor);
          }
        }
      }
    }
    XmlComment[] comments = PsiTreeUtil.getChildrenOfType(element, XmlComment.class);
    if (comments != null && comments.length > 0) {
      for (XmlComment comment : comments) {
        if (comment instanceof PsiLanguageInjectionHost) {
          ((PsiLanguageInjectionHost)comment).processInjectedPsi(injectedPsiVisitor);
        }
      }
    }
  }

  private static void processLinkTag(@NotNull XmlTag tag, @NotNull final List<PsiElement> result) {
    String type = tag.getAttributeValue("type");
    final String href = tag.getAttributeValue("href");
    if (href == null) return;
    // Without a type attribute, the href itself must end in ".css"; for example, href="site.css"
    // passes, while href="style.php" with no type is dropped.
    if (type == null && !(href.endsWith(CSS_SUFFIX))) return;
    String media = tag.getAttributeValue("media");
    // The media attribute, when present, must list screen or all, checked by SplitUtil.contains
    // with "," as the separator; an explicit type other than "text/css" rejects the link.
    if ((type == null || TEXT_CSS_TYPE.equals(type)) &&
        (media == null || (SplitUtil.contains(media,"screen",",") || SplitUtil.contains(media,"all",",")))) {
      XmlAttribute attribute = tag.getAttribute("href");
      if (attribute != null) {
        final XmlAttributeValue valueElement = attribute.getValueElement();
        if (valueElement!=null) {
          // The value element is stored rather than the href string, so it can later be resolved
          // as a reference and used to reach the link tag.
          result.add(valueElement);
        }
      }
    }
  }

  boolean isReferencedStyleSheet(CssStylesheet stylesheet) {
    return myReferencedStylesheets.contains(stylesheet);
  }

  @Nullable
  String getPreferredStylesheetName() {
    if (myPreferredCssStylesheetIndex == -1) return null;
    // Returns the title-derived name, or the alternate name, of that link.
    return myReferencedStylesheetNames[myPreferredCssStylesheetIndex];
  }
  public CssStylesheet[] getLinkStylesheets() {
    checkIfModified();
    return getLinkStylesheets(myUseAgentStylesheet);
  }
  private CssStylesheet[] getLinkStylesheets(boolean withAgentStylesheet) {
    if (withAgentStylesheet && myPredefinedStylesheet != null) {
      final List<CssStylesheet> result = new ArrayList<CssStylesheet>(Arrays.asList(myStylesheets));
      // Inserted at position 0 so that the agent stylesheet comes before all linked and imported
      // ones; myStylesheets itself is not changed.
      result.add(0, myPredefinedStylesheet);
      return result.toArray(new CssStylesheet[result.size()]);
    } else return myStylesheets;
  }

  @NonNls
  String[] getReferencedStylesheetNames() {
    checkIfModified();
    return myReferencedStylesheetNames;
  }

  public XmlFile getXhtmlFile() {
    return myXhtmlFile;
  }

  /**
   * The file's own stamp is compared first; only when it is unchanged is each snapshotted
   * stylesheet file compared, and the first mismatch is enough to rebuild.
   */
  private void checkIfModified() {
    boolean modified = false;
    if (myModificationStamp == myXhtmlFile.getModificationStamp()) {
      for (final Pair pair : myPairs) {
        if (pair.getModificationStamp() != pair.getFile().getModificationStamp()) {
          modified = true;
          break;
        }
      }
    }
    else {
      modified = true;
    }
    if (modified) {
      initStylesheets();
    }
  }

  private void findOneStyleSheet(PsiElement linkUrl, List<CssStylesheet> collection, PsiFile base, boolean referenced) {
    CssFile file = null;
    // A CssFile can be passed in directly; any other element is resolved as a file reference
    // relative to base.
    if (!(linkUrl instanceof CssFile)) {
      final PsiFile psiFile = CssResolverImpl.resolveFile(linkUrl, base);
      if (psiFile instanceof CssFile) file = (CssFile)psiFile;
      else if (psiFile != null) {
        // A resolved file of another language still counts if its view provider holds CSS PSI,
        // such as a template file that contains CSS.
        final PsiFile cssFile = psiFile.getViewProvider().getPsi(CssSupportLoader.CSS_FILE_TYPE.getLanguage());
        if (cssFile instanceof CssFile) file = (CssFile)cssFile;
      }
    }
    else {
      file = (CssFile)linkUrl;
    }
    if (file == null) return;

    final CssStylesheet stylesheet = file.getStylesheet();
    // Stops repeated and cyclic imports: if a.css imports b.css and b.css imports a.css, the
    // second visit to a returns here.
    if(collection.contains(stylesheet)) return;
    if (referenced) myReferencedStylesheets.add(stylesheet);
    collection.add(stylesheet);
    final CssImport[] imports = stylesheet.getImports();
    for (CssImport anImport : imports) {
      if (anImport.isScreen()) {
        // Imports are resolved relative to the importing CSS file, not the XHTML file, and are
        // marked as not referenced.
        findOneStyleSheet(anImport.getUriElement(), collection, file, false);
      }
    }
  }

  private Pair[] getPairs() {
    Collection<Pair> collection = new ArrayList<Pair>();
    for (CssStylesheet myStylesheet : myStylesheets) {
      final PsiFile containingFile = myStylesheet.getContainingFile();
      // Records each stylesheet file with the stamp it has right now, for the comparison in
      // checkIfModified.
      collection.add(new Pair(containingFile, containingFile.getModificationStamp()));
    }
    return ArrayUtil.toObjectArray(collection, Pair.class);
  }
  public void setUseAgentStyleSheet(boolean useAgentStylesheet) {
    this.myUseAgentStylesheet = useAgentStylesheet;
  }

  @Nullable
  public static XhtmlFileInfo getInfo(@NotNull final XmlFile file, boolean useAgentStylesheets) {
    CachedValue<XhtmlFileInfo> cachedValue = file.getUserData(XHTML_FILE_INFO);
    if (cachedValue == null) {
      final Project project = file.getProject();
      final PsiManager manager = PsiManager.getInstance(project);
      CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(manager.getProject());

      // The cached value depends on the XHTML file and on every collected stylesheet's file, so a
      // change to any of them makes the next getValue build a new instance.
      cachedValue = cachedValuesManager.createCachedValue(new CachedValueProvider<XhtmlFileInfo>() {
        public Result<XhtmlFileInfo> compute() {
          XhtmlFileInfo info = new XhtmlFileInfo(file);
          final Set<PsiFile> stylesheetFiles = new HashSet<PsiFile>();
          // Called before setUseAgentStyleSheet, so the agent stylesheet is never included and
          // never becomes a dependency.
          final CssStylesheet[] stylesheets = info.getLinkStylesheets();
          for (CssStylesheet stylesheet : stylesheets) {
            stylesheetFiles.add(stylesheet.getContainingFile());
          }
          final Object[] dependencies = ArrayUtil.toObjectArray(stylesheetFiles);
          return new Result<XhtmlFileInfo>(info, file, dependencies);
        }
      }, false);
      file.putUserData(XHTML_FILE_INFO, cachedValue);
    }

    XhtmlFileInfo info = cachedValue.getValue();
    if (info != null) {
      // Applied on every lookup because all callers share the one cached instance.
      info.setUseAgentStyleSheet(useAgentStylesheets);
    }
    return info;
  }

  /**
   * Snapshot of a stylesheet file and its modification stamp at the time the stylesheets were
   * collected.
   */
  private static final class Pair {
    private final PsiFile myFile;
    private final long myModificationStamp;

    private Pair(PsiFile file, long modificationStamp) {
      this.myFile = file;
      this.myModificationStamp = modificationStamp;
    }

    private PsiFile getFile() {
      return myFile;
    }

    private long getModificationStamp() {
      return myModificationStamp;
    }
  }

  @NonNls
  private static final String LINK = "link";
  @NonNls
  private static final String CSS_SUFFIX = ".css";
  @NonNls
  private static final String TEXT_CSS_TYPE = "text/css";

  /**
   * Counts every collected stylesheet, imported ones included, and not only link tags; it does not
   * check for modification first.
   */
  public int getLinksCount() {
    return myStylesheets.length;
  }
}
