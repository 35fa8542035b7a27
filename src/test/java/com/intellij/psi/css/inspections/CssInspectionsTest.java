/*
 * Runs CSS inspections and their visitors over text parsed into an x.css, then checks reported
 * ranges, applied corrections and the options panel. run hands a fresh on-the-fly ProblemsHolder
 * to the visitor that check builds from it, and walks the whole tree with visit, so every element
 * reaches the visitor in document order. texts reduces each problem to the text it highlights.
 * myInspection is the unknown-property inspection whose custom names and flags the tests change;
 * because JUnit creates a new test object for each method, it starts anew in every test.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleDeclarationVisitor;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleNameVisitor;
import com.intellij.psi.css.inspections.invalid.CssUnknownUnitInspection;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import junit.framework.TestCase;

public class CssInspectionsTest extends TestCase {
  private final Project myProject = ProjectManager.getInstance().loadAndOpenProject(".");
  private final CssUnknownPropertyInspection myInspection = new CssUnknownPropertyInspection();

  private PsiFile parse(String text) {
    return PsiFileFactory.getInstance(myProject).createFileFromText("x.css", CssFileType.INSTANCE, text);
  }

  private List<ProblemDescriptor> run(PsiFile file, Function<ProblemsHolder, PsiElementVisitor> check) {
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(myProject), file, true);
    visit(file, check.apply(holder));
    return holder.getResults();
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    // The walk is depth-first: each element is visited before its children, and children are
    // visited left to right.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }

  private String texts(PsiFile file, Function<ProblemsHolder, PsiElementVisitor> check) {
    // The range is relative to the problem's element, so taking that substring of the element's
    // text gives the highlighted words.
    return run(file, check).stream().map(p -> p.getTextRangeInElement().substring(p.getPsiElement().getText())).collect(Collectors.joining(" "));
  }

  public void testUnknownPropertiesVendorPrefixesFontFaceAndCustomList() {
    PsiFile file = parse("a { colr: red; -moz-thing: 1; COLOR: red; src: url(a) }\n@font-face { SRC: url(b) }");
    // COLOR passes whatever its case, and src is flagged in a plain ruleset but accepted as SRC
    // inside @font-face.
    assertEquals("colr -moz-thing src", texts(file, h -> myInspection.buildVisitor(h, true)));
    // vendor-specific names never go through the custom list; only the ignore flag silences them
    myInspection.addCustomPropertyName(" COLR ");
    myInspection.addCustomPropertyName("-moz-thing");
    assertEquals("-moz-thing src", texts(file, h -> myInspection.buildVisitor(h, true)));
    myInspection.myIgnoreVendorSpecificProperties = true;
    assertEquals("src", texts(file, h -> myInspection.buildVisitor(h, true)));
  }

  public void testUnknownUnitsAndPropertyAtRules() {
    PsiFile units = parse("a { width: 10PX; height: 2qx; margin: 5% 1zz 3 }");
    // 10PX is a known unit whatever its case, % and the bare 3 pass, and only the unknown suffixes
    // are highlighted.
    assertEquals("qx zz", texts(units, h -> new CssUnknownUnitInspection().buildVisitor(h, true)));
    PsiFile file = parse("@property a { syntax: '*'; inherits: true }\n@property --b { syntax: '<length>' }\n@property --c { }");
    // Only a is reported, because it is the one name without the -- prefix.
    assertEquals("a", texts(file, CssInvalidCustomPropertyAtRuleNameVisitor::new));
    // --b lacks inherits and --c lacks every descriptor; each is highlighted at its @property
    // keyword, and the complete first rule passes.
    assertEquals("@property @property", texts(file, CssInvalidCustomPropertyAtRuleDeclarationVisitor::new));
  }

  private String absent(String block) {
    CssBlock cssBlock = PsiTreeUtil.findChildOfType(parse("@property --x " + block), CssBlock.class);
    // The result maps each missing descriptor to its default text, with the given quote character
    // used for strings.
    return CssInvalidCustomPropertyAtRuleDeclarationUtils.getAbsentDeclarations(cssBlock.getNode(), '\'').toString();
  }

  public void testAbsentDeclarations() {
    assertEquals("{}", absent("{ syntax: \"*\"; inherits: true }"));
    // An empty block needs syntax, quoted '*', and inherits false; no initial-value is asked for
    // with the '*' syntax.
    assertEquals("{syntax='*', inherits=false}", absent("{}"));
    // A length syntax asks for an initial value of 0px, and SYNTAX is recognized despite its case.
    assertEquals("{initial-value=0px}", absent("{ SYNTAX: \"<length>+ | auto\"; inherits: false }"));
    // For a keyword syntax, the first keyword, small, becomes the initial value.
    assertEquals("{inherits=false, initial-value=small}", absent("{ syntax: 'small | large' }"));
  }

  public void testQuickFixes() {
    PsiFile file = parse("@property a { syntax: '*'; inherits: true }\n@property --gap {\n  syntax: '<length>'\n}\nb { Colr: 1; -o-x: 2 }");
    // With myInspection in the profile, the changes from the unknown-property correction end up on
    // that instance.
    InspectionProjectProfileManager.getInstance(myProject).getInspectionProfile().addTool(myInspection);
    // The name correction prefixes a with --.
    for (ProblemDescriptor problem : run(file, CssInvalidCustomPropertyAtRuleNameVisitor::new)) apply(problem);
    for (ProblemDescriptor problem : run(file, CssInvalidCustomPropertyAtRuleDeclarationVisitor::new)) apply(problem);
    // A new inspection reports the problems, yet the b ruleset text stays the same: Colr is
    // lower-cased into myInspection's custom list, and -o-x turns on its vendor flag.
    for (ProblemDescriptor problem : run(file, h -> new CssUnknownPropertyInspection().buildVisitor(h, true))) apply(problem);
    assertEquals("@property --a { syntax: '*'; inherits: true }\n@property --gap {\n  syntax: '<length>';\n  inherits: false;\n" +
                 "  initial-value: 0px;\n}\nb { Colr: 1; -o-x: 2 }", file.getText());
    assertTrue(myInspection.isCustomPropertiesEnabled() && myInspection.isIgnoreVendorSpecificProperties());
    assertEquals(List.of("colr"), myInspection.myCustomPropertiesList);
  }

  private void apply(ProblemDescriptor problem) {
    // For each problem, only the first offered correction is applied.
    problem.getFixes()[0].applyFix(myProject, problem);
  }

  public void testOptionsPanel() {
    myInspection.addCustomPropertyName("a");
    // With the custom list turned off, the text field starts disabled.
    myInspection.myCustomPropertiesEnabled = false;
    List<Component> components = new ArrayList<>();
    collect(myInspection.createOptionsPanel(), components);
    List<Component> boxes = components.stream().filter(c -> c instanceof JCheckBox).collect(Collectors.toList());
    JTextField field = (JTextField)components.stream().filter(c -> c instanceof JTextField).findFirst().get();
    assertEquals("a", field.getText());
    assertFalse(field.isEnabled());
    ((JCheckBox)boxes.get(1)).doClick();
    assertTrue(field.isEnabled());
    field.setText("Foo, -x-Bar");
    ((JCheckBox)boxes.get(0)).doClick();
    // The field text is split at commas, trimmed and lower-cased.
    assertEquals(List.of("foo", "-x-bar"), myInspection.myCustomPropertiesList);
    assertTrue(myInspection.isCustomPropertiesEnabled() && myInspection.isIgnoreVendorSpecificProperties());
  }

  private static void collect(Component component, List<Component> components) {
    components.add(component);
    // Components are gathered in preorder, so the checkbox positions follow the panel's layout
    // order.
    if (component instanceof Container container) for (Component child : container.getComponents()) collect(child, components);
  }
}
