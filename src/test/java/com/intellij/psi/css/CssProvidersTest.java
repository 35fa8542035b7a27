/*
 * Exercises several CSS providers against a project opened on an example directory. Two helpers
 * supply the input: parse builds an in-memory "x.css" from text, and load reads a file from the
 * example directory. The tests cover HTML attributes taken from attribute selectors, code-block
 * detection and the out-of-code-block modification count, references found in selectors, values
 * and URLs, preview components for colours and images, and include infos from local imports.
 */
package com.intellij.psi.css;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.impl.util.references.CssClassOrIdReference;
import com.intellij.psi.css.impl.util.references.CssKeyframesReference;
import com.intellij.psi.css.include.CssFileIncludeProvider;
import com.intellij.psi.css.resolve.UrlReference;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.source.html.HtmlTagImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.util.ProcessingContext;
import com.intellij.util.indexing.FileContent;
import com.intellij.xml.XmlAttributeDescriptor;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import junit.framework.TestCase;

public class CssProvidersTest extends TestCase {
  private static final String DIR = "examples/css/providers";
  /**
   * JUnit 3 creates a test instance for each test method, so this initializer opens the project
   * once per test.
   */
  private final Project myProject = ProjectManager.getInstance().loadAndOpenProject(DIR);

  private PsiFile parse(String text) {
    return PsiFileFactory.getInstance(myProject).createFileFromText("x.css", CssFileType.INSTANCE, text);
  }

  private PsiFile load(String name) {
    return PsiManager.getInstance(myProject).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(DIR, name)));
  }

  public void testHtmlAttributesFromAttributeSelectorsMatchingTheTag() {
    CssAttributeDescriptorsProvider provider = new CssAttributeDescriptorsProvider();
    // The upper-case tag name "A" still gets the attributes of a; "type" is only offered for
    // input.
    HtmlTagImpl a = new HtmlTagImpl(myProject, "A", Map.of());
    assertEquals(List.of("href", "target", "data-role", "lang", "id"),
                 Arrays.stream(provider.getAttributeDescriptors(a)).map(XmlAttributeDescriptor::getName).collect(Collectors.toList()));
    assertNull(provider.getAttributeDescriptor("type", a));
    assertEquals("type", provider.getAttributeDescriptor("type", new HtmlTagImpl(myProject, "input", Map.of())).getName());
    HtmlTagImpl optedOut = new HtmlTagImpl(myProject, "a", Map.of());
    // Setting this user data on a tag turns the provider off, and it returns an empty array.
    optedOut.putUserData(CssAttributeDescriptorsProvider.DO_NOT_PROVIDE_ATTRIBUTES_FROM_CSS, true);
    assertEquals(0, provider.getAttributeDescriptors(optedOut).length);
  }

  public void testOnlyTheOutermostBlockIsACodeBlockAndOnlyStylesheetChangesPass() {
    PsiFile file = parse("a { color: red; b { top: 0 } }");
    CssPsiTreeChangeProcessor processor = new CssPsiTreeChangeProcessor(myProject);
    // In "a { color: red; b { top: 0 } }", offset 0 is the selector "a", offset 11 is "red" in the
    // outer block, and offset 25 is the "0" inside the nested block. Only the outer block counts
    // as a code block.
    assertFalse(processor.isInsideCodeBlock(file.findElementAt(0)));
    assertTrue(processor.isInsideCodeBlock(file.findElementAt(11)));
    assertFalse(processor.isInsideCodeBlock(file.findElementAt(25)));
    assertFalse(processor.isInsideCodeBlock(file));
    PsiTreeChangeEventImpl event = new PsiTreeChangeEventImpl(PsiManager.getInstance(myProject));
    event.setChild(file.findElementAt(0));
    // The count is read through a new tracker instance each time, so the test expects the counter
    // to be shared.
    long count = new PsiModificationTrackerImpl().getOutOfCodeBlockModificationCount();
    processor.treeChanged(event);
    // An event that names only a child, with no file, leaves the count unchanged.
    assertEquals(count, new PsiModificationTrackerImpl().getOutOfCodeBlockModificationCount());
    event.setFile(file);
    processor.treeChanged(event);
    // With the stylesheet set as the event's file, the same child change raises the count by one.
    assertEquals(count + 1, new PsiModificationTrackerImpl().getOutOfCodeBlockModificationCount());
  }

  private static PsiReference[] referencesAt(PsiFile file, String text) {
    // Finds the leaf at the first occurrence of the text. If the filter rejects the leaf, it
    // climbs one level to the parent, which must then pass the filter before the provider is
    // asked.
    PsiElement element = file.findElementAt(file.getText().indexOf(text));
    if (!new CssReferenceProvider.CssReferenceFilter().isAcceptable(element, element)) element = element.getParent();
    assertTrue(new CssReferenceProvider.CssReferenceFilter().isAcceptable(element, element));
    return new CssReferenceProvider().getReferencesByElement(element, new ProcessingContext());
  }

  public void testReferences() {
    PsiFile file = load("site.css");
    // Copying into a FileReference array makes the test fail unless the first two references are
    // file references. Here they are the segments "img" and "logo.png".
    FileReference[] logo = Arrays.copyOf(referencesAt(file, "img/logo.png)"), 2, FileReference[].class);
    assertEquals("logo.png", logo[1].getCanonicalText());
    assertEquals(new File(DIR, "img/logo.png").getAbsolutePath(), new File(logo[1].resolveFile().getPath()).getPath());
    assertEquals("theme.css", ((FileReference)referencesAt(file, "theme.css")[0]).resolveFile().getName());
  }

  public void testReferenceProviderBranches() {
    PsiFile file = parse("@import url(http://x.org/a.css);\n#Main [id=top] [class=\"menu\"] { animation-name: spin; ANIMATION: \"fade\" 1s; " +
                         "background: url(https://x.org/i.png), url(data:image/png;base64,AA) }");
    // Each check takes the first reference at its text. The id selector keeps its case and is
    // case-sensitive, and attribute-selector values such as top or "menu" are referenced without
    // their quotes.
    CssClassOrIdReference id = (CssClassOrIdReference)referencesAt(file, "#Main")[0];
    assertEquals("Main", id.getCanonicalText());
    assertTrue(id.isCaseSensitive());
    assertEquals("top", referencesAt(file, "top")[0].getCanonicalText());
    assertEquals("menu", referencesAt(file, "\"menu\"")[0].getCanonicalText());
    assertTrue(referencesAt(file, "spin")[0] instanceof CssKeyframesReference);
    // A quoted string under "ANIMATION" gives no reference, while the bare "spin" in
    // animation-name gives a keyframes reference.
    assertEquals(0, referencesAt(file, "\"fade\"").length);
    UrlReference css = (UrlReference)referencesAt(file, "http://x.org/a.css")[0];
    assertEquals(CssFileType.INSTANCE, css.getFileType());
    // An imported http URL gets the CSS file type and is not soft. A background https URL has no
    // file type and is soft, and a data URI gives no reference at all.
    assertFalse(css.isSoft());
    UrlReference image = (UrlReference)referencesAt(file, "https://x.org/i.png")[0];
    assertNull(image.getFileType());
    assertTrue(image.isSoft());
    assertEquals(0, referencesAt(file, "data:").length);
  }

  public void testPreviewOfColourImageFileAndDataUri() {
    PsiFile file = load("site.css");
    CssPreviewHintProvider provider = new CssPreviewHintProvider();
    // A colour preview is a component whose background is that colour.
    assertEquals(new Color(0x336699), provider.getPreviewComponent(file.findElementAt(file.getText().indexOf("#336699"))).getBackground());
    // Image previews show a label at child 1 reading "width x height, size in bytes", both for a
    // file and for a data URI; a keyframes name gives no preview.
    assertEquals("16x8, 76 bytes", ((JLabel)provider.getPreviewComponent(file.findElementAt(file.getText().indexOf("\"img"))).getComponent(1)).getText());
    assertEquals("2x3, 73 bytes", ((JLabel)provider.getPreviewComponent(file.findElementAt(file.getText().indexOf("data:"))).getComponent(1)).getText());
    assertNull(provider.getPreviewComponent(file.findElementAt(file.getText().indexOf("spin"))));
  }

  public void testIncludesOfLocalImports() {
    CssFileIncludeProvider provider = new CssFileIncludeProvider();
    // Only local imports of site.css become includes, in the order they appear.
    assertEquals(List.of("theme.css", "print.css"),
                 Arrays.stream(provider.getIncludeInfos(new FileContent(load("site.css")))).map(i -> i.path).collect(Collectors.toList()));
    // An import starting with "//" and one starting with backslashes both give no include.
    assertEquals(0, provider.getIncludeInfos(new FileContent(parse("@import \"//cdn.org/a.css\"; @import \"\\\\\\\\host\\\\b.css\";"))).length);
  }
}
