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
import com.intellij.openapi.util.TextRange;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Runs the CSS inspections of the project's profile and the two @property visitors over every element of a file, as
 * the host does, and prints the problems; with --fix applies the first fix of the n-th problem.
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
      for (String name : args[options.indexOf("--custom") + 1].split(",")) unknownProperty.addCustomPropertyName(name);
    }
    unknownProperty.myIgnoreVendorSpecificProperties = options.contains("--ignore-vendor");
    InspectionProfileImpl profile = InspectionProjectProfileManager.getInstance(project).getInspectionProfile();
    profile.addTool(unknownProperty);
    profile.addTool(new CssUnknownUnitInspection());

    List<Map.Entry<String, ProblemDescriptor>> problems = inspect(project, psiFile);
    if (!options.contains("--fix")) return;
    Map.Entry<String, ProblemDescriptor> problem = problems.get(Integer.parseInt(args[options.indexOf("--fix") + 1]) - 1);
    if (problem.getValue().getFixes().length == 0) {
      System.out.println("Problem " + args[options.indexOf("--fix") + 1] + " has no fix.");
      return;
    }
    LocalQuickFix fix = problem.getValue().getFixes()[0];
    String before = psiFile.getText();
    WriteCommandAction.runWriteCommandAction(project, fix.getName(), null, () -> fix.applyFix(project, problem.getValue()), psiFile);
    System.out.println("Applied " + fix.getClass().getSimpleName() + " to problem " + args[options.indexOf("--fix") + 1] + ".");
    if (!psiFile.getText().equals(before)) {
      System.out.println("New text:");
      System.out.println(psiFile.getText());
    }
    else {
      CssUnknownPropertyInspection settings =
        (CssUnknownPropertyInspection)profile.getInspectionTool(CssUnknownPropertyInspection.SHORT_NAME, psiFile).getTool();
      System.out.println("Unknown-property settings in the project profile: custom properties " +
                         (settings.isCustomPropertiesEnabled() ? "on " : "off ") + settings.myCustomPropertiesList +
                         ", vendor-specific properties " + (settings.isIgnoreVendorSpecificProperties() ? "ignored" : "reported"));
    }
    System.out.println("After the fix:");
    inspect(project, psiFile);
  }

  private static List<Map.Entry<String, ProblemDescriptor>> inspect(Project project, PsiFile psiFile) {
    Map<String, ProblemsHolder> holders = new LinkedHashMap<>();
    List<PsiElementVisitor> visitors = new ArrayList<>();
    for (LocalInspectionTool tool : InspectionProjectProfileManager.getInstance(project).getInspectionProfile().getTools()) {
      visitors.add(tool.buildVisitor(holder(holders, tool.getShortName(), project, psiFile), true));
    }
    visitors.add(new CssInvalidCustomPropertyAtRuleNameVisitor(holder(holders, "CssInvalidCustomPropertyAtRuleName", project, psiFile)));
    visitors.add(new CssInvalidCustomPropertyAtRuleDeclarationVisitor(holder(holders, "CssInvalidCustomPropertyAtRuleDeclaration", project, psiFile)));
    for (PsiElementVisitor visitor : visitors) visit(psiFile, visitor);

    List<Map.Entry<String, ProblemDescriptor>> problems = new ArrayList<>();
    holders.forEach((check, holder) -> holder.getResults().forEach(p -> problems.add(Map.entry(check, p))));
    for (int i = 0; i < problems.size(); i++) {
      ProblemDescriptor problem = problems.get(i).getValue();
      PsiElement element = problem.getPsiElement();
      TextRange range = problem.getTextRangeInElement().shiftRight(element.getTextRange().getStartOffset());
      System.out.println((i + 1) + ". " + problems.get(i).getKey() + " " + range.getStartOffset() + ".." + range.getEndOffset() + " '" +
                         problem.getTextRangeInElement().substring(element.getText()) + "' " + problem.getHighlightType() + " fixes: " +
                         (problem.getFixes().length == 0 ? "none" : "") + Arrays.stream(problem.getFixes()).map(f -> f.getClass().getSimpleName()).collect(Collectors.joining(", ")));
    }
    if (problems.isEmpty()) System.out.println("No problems.");
    return problems;
  }

  private static ProblemsHolder holder(Map<String, ProblemsHolder> holders, String check, Project project, PsiFile psiFile) {
    return holders.computeIfAbsent(check, c -> new ProblemsHolder(InspectionManager.getInstance(project), psiFile, true));
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }
}
