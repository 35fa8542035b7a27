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
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }

  private static String texts(List<ProblemDescriptor> problems) {
    return problems.stream().map(p -> p.getTextRangeInElement().substring(p.getPsiElement().getText())).collect(Collectors.joining(" "));
  }

  public void testUnknownPropertiesVendorPrefixesFontFaceAndCustomList() {
    CssUnknownPropertyInspection inspection = new CssUnknownPropertyInspection();
    PsiFile file = parse("a { colr: red; -moz-thing: 1; COLOR: red; src: url(a) }\n@font-face { SRC: url(b) }");
    assertEquals("colr -moz-thing src", texts(run(file, h -> inspection.buildVisitor(h, true))));
    // vendor-specific names never go through the custom list; only the ignore flag silences them
    inspection.addCustomPropertyName(" COLR ");
    inspection.addCustomPropertyName("-moz-thing");
    assertEquals("-moz-thing src", texts(run(file, h -> inspection.buildVisitor(h, true))));
    inspection.myIgnoreVendorSpecificProperties = true;
    assertEquals("src", texts(run(file, h -> inspection.buildVisitor(h, true))));
  }

  public void testUnknownUnitsAndPropertyAtRules() {
    PsiFile units = parse("a { width: 10PX; height: 2qx; margin: 5% 1zz 3 }");
    assertEquals("qx zz", texts(run(units, h -> new CssUnknownUnitInspection().buildVisitor(h, true))));
    PsiFile file = parse("@property a { syntax: '*'; inherits: true }\n@property --b { syntax: '<length>' }\n@property --c { initial-value: 1 }");
    assertEquals("a", texts(run(file, CssInvalidCustomPropertyAtRuleNameVisitor::new)));
    assertEquals("@property @property", texts(run(file, CssInvalidCustomPropertyAtRuleDeclarationVisitor::new)));
  }

  private String absent(String block) {
    CssBlock cssBlock = PsiTreeUtil.findChildOfType(parse("@property --x " + block), CssBlock.class);
    return CssInvalidCustomPropertyAtRuleDeclarationUtils.getAbsentDeclarations(cssBlock.getNode(), '\'').toString();
  }

  public void testAbsentDeclarations() {
    assertEquals("{}", absent("{ syntax: \"*\"; inherits: true }"));
    assertEquals("{syntax='*', inherits=false}", absent("{}"));
    assertEquals("{initial-value=0px}", absent("{ SYNTAX: \"<length>+ | auto\"; inherits: false }"));
    assertEquals("{inherits=false, initial-value=small}", absent("{ syntax: 'small | large' }"));
  }

  public void testQuickFixes() {
    PsiFile file = parse("@property a { syntax: '*'; inherits: true }\n@property --gap {\n  syntax: '<length>'\n}");
    apply(run(file, CssInvalidCustomPropertyAtRuleNameVisitor::new).get(0));
    apply(run(file, CssInvalidCustomPropertyAtRuleDeclarationVisitor::new).get(0));
    assertEquals("@property --a { syntax: '*'; inherits: true }\n" +
                 "@property --gap {\n  syntax: '<length>';\n  inherits: false;\n  initial-value: 0px;\n}", file.getText());

    CssUnknownPropertyInspection inspection = new CssUnknownPropertyInspection();
    InspectionProjectProfileManager.getInstance(myProject).getInspectionProfile().addTool(inspection);
    for (ProblemDescriptor problem : run(parse("a { Colr: 1; -o-x: 2 }"), h -> inspection.buildVisitor(h, true))) apply(problem);
    CssUnknownPropertyInspection settings = (CssUnknownPropertyInspection)InspectionProjectProfileManager.getInstance(myProject)
      .getInspectionProfile().getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, null).getTool();
    assertTrue(settings.isCustomPropertiesEnabled() && settings.isIgnoreVendorSpecificProperties());
    assertEquals(List.of("colr"), settings.myCustomPropertiesList);
  }

  private void apply(ProblemDescriptor problem) {
    problem.getFixes()[0].applyFix(myProject, problem);
  }

  public void testOptionsPanel() {
    CssUnknownPropertyInspection inspection = new CssUnknownPropertyInspection();
    inspection.addCustomPropertyName("a");
    inspection.myCustomPropertiesEnabled = false;
    List<Component> components = new ArrayList<>();
    collect(inspection.createOptionsPanel(), components);
    List<Component> boxes = components.stream().filter(c -> c instanceof JCheckBox).collect(Collectors.toList());
    JTextField field = (JTextField)components.stream().filter(c -> c instanceof JTextField).findFirst().get();
    assertEquals("a", field.getText());
    assertFalse(field.isEnabled());
    ((JCheckBox)boxes.get(1)).doClick();
    assertTrue(field.isEnabled());
    field.setText("Foo, -x-Bar");
    ((JCheckBox)boxes.get(0)).doClick();
    assertEquals(List.of("foo", "-x-bar"), inspection.myCustomPropertiesList);
    assertTrue(inspection.isCustomPropertiesEnabled() && inspection.isIgnoreVendorSpecificProperties());
  }

  private static void collect(Component component, List<Component> components) {
    components.add(component);
    if (component instanceof Container container) for (Component child : container.getComponents()) collect(child, components);
  }
}
