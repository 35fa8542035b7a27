/*
 * Opens the file's directory as a project and configures a CssUnknownPropertyInspection from the
 * options. That inspection and CssUnknownUnitInspection are added to the project's inspection
 * profile. Problems found by the profile's tools and by two @property visitors are printed,
 * numbered from 1 across all of them. With --fix n, the first fix of problem n runs in a write
 * command; the new text is printed if it changed, otherwise the unknown-property settings. The
 * file is then inspected again.
 */
package examples;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.inspections.CssUnknownPropertyInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleDeclarationVisitor;
import com.intellij.psi.css.inspections.invalid.CssInvalidCustomPropertyAtRuleNameVisitor;
import com.intellij.psi.css.inspections.invalid.CssUnknownUnitInspection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Prints the problems the profile's inspections and the @property visitors find in a file; --fix n applies a fix.
 * Usage: InspectCss &lt;file.css&gt; [--custom a,b] [--ignore-vendor] [--fix n]
 */
public class InspectCss {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    List<String> options = Arrays.asList(args);
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getParent());
    PsiFile psiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    CssUnknownPropertyInspection unknownProperty = new CssUnknownPropertyInspection();
    if (options.contains("--custom")) {
      // The argument after --custom is split on commas, so "a,b" adds a and b; names are not
      // trimmed.
      for (String name : args[options.indexOf("--custom") + 1].split(",")) unknownProperty.addCustomPropertyName(name);
    }
    // The flag is set directly on the field and is false when the option is absent.
    unknownProperty.myIgnoreVendorSpecificProperties = options.contains("--ignore-vendor");
    InspectionProfileImpl profile = InspectionProjectProfileManager.getInstance(project).getInspectionProfile();
    profile.addTool(unknownProperty);
    profile.addTool(new CssUnknownUnitInspection());

    // The printed numbers are what --fix refers to, for example --fix 2 picks problems.get(1).
    List<ProblemDescriptor> problems = inspect(profile, project, psiFile);
    if (!options.contains("--fix")) return;
    ProblemDescriptor problem = problems.get(Integer.parseInt(args[options.indexOf("--fix") + 1]) - 1);
    if (problem.getFixes().length == 0) {
      System.out.println("That problem has no fix.");
      return;
    }
    // Only the first fix of the chosen problem is applied.
    LocalQuickFix fix = problem.getFixes()[0];
    String before = psiFile.getText();
    WriteCommandAction.runWriteCommandAction(project, fix.getName(), null, () -> fix.applyFix(project, problem), psiFile);
    System.out.println("Applied " + fix.getClass().getSimpleName() + ".");
    // The settings are read through the profile, as the tool it holds under SHORT_NAME.
    CssUnknownPropertyInspection settings = (CssUnknownPropertyInspection)profile.getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, null).getTool();
    // When the text is unchanged, the settings are printed instead.
    System.out.println(!psiFile.getText().equals(before) ? psiFile.getText() :
                       "Unknown-property settings: custom properties " + settings.isCustomPropertiesEnabled() + " " + settings.myCustomPropertiesList +
                       ", ignore vendor-specific properties " + settings.isIgnoreVendorSpecificProperties());
    System.out.println("After the fix:");
    // The re-run numbers problems from 1 again, because inspect starts a new list.
    inspect(profile, project, psiFile);
  }

  private static List<ProblemDescriptor> inspect(InspectionProfileImpl profile, Project project, PsiFile psiFile) {
    List<ProblemDescriptor> problems = new ArrayList<>();
    // Each profile tool's visitor is built with isOnTheFly true, which matches the holder created
    // in check.
    for (LocalInspectionTool tool : profile.getTools()) check(tool.getShortName(), h -> tool.buildVisitor(h, true), project, psiFile, problems);
    // The two @property visitors are run by name here, alongside the profile's tools.
    check("CssInvalidCustomPropertyAtRuleName", CssInvalidCustomPropertyAtRuleNameVisitor::new, project, psiFile, problems);
    check("CssInvalidCustomPropertyAtRuleDeclaration", CssInvalidCustomPropertyAtRuleDeclarationVisitor::new, project, psiFile, problems);
    if (problems.isEmpty()) System.out.println("No problems.");
    return problems;
  }

  private static void check(String name, Function<ProblemsHolder, PsiElementVisitor> visitor, Project project, PsiFile psiFile,
                            List<ProblemDescriptor> problems) {
    // A new holder per check keeps each visitor's results apart, while the shared list keeps the
    // numbering running across checks.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(project), psiFile, true);
    visit(psiFile, visitor.apply(holder));
    for (ProblemDescriptor problem : holder.getResults()) {
      problems.add(problem);
      PsiElement element = problem.getPsiElement();
      StringBuilder fixes = new StringBuilder();
      for (LocalQuickFix fix : problem.getFixes()) fixes.append(' ').append(fix.getClass().getSimpleName());
      // The problem's range is relative to its element, so shifting it by the element's start
      // gives file offsets; for example, range 2..5 in an element starting at 100 prints 102..105.
      // The quoted text is that range cut from the element's text.
      System.out.println(problems.size() + ". " + name + " " + problem.getTextRangeInElement().shiftRight(element.getTextRange().getStartOffset()) +
                         " '" + problem.getTextRangeInElement().substring(element.getText()) + "' " + problem.getHighlightType() + " fixes:" +
                         (fixes.length() == 0 ? " none" : fixes));
    }
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    // accept visits only the element itself, so the walk recurses into the children to reach every
    // node, parents before children.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }
}
