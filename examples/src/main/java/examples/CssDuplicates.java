/*
 * Parses the flags and file paths, then prints what the scope's option factories report: its
 * options, the default configuration, an option controller over that configuration, and the index
 * settings page. It then runs find over the files. find parses each file into a LighterAST, and
 * hash recurses bottom-up to emit Fragment records carrying a hash and a weight. Equal hashes are
 * grouped, groups nested inside already-kept ones are pruned, and each kept group is sent as a
 * TextClone through processDuplicate. print shows each fragment's file, line, offsets and
 * collapsed text.
 */
package examples;

import com.intellij.codeInspection.options.OptionController;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.inspections.clones.CssDuplicateScope;
import com.intellij.psi.css.inspections.clones.CssDuplicatesIndexConfiguration;
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration;
import com.jetbrains.clones.core.HashingKt;
import com.jetbrains.clones.core.LighterAstNodeHashCache;
import com.jetbrains.clones.core.NodeHash;
import com.jetbrains.clones.languagescope.DuplicateScope;
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration;
import com.jetbrains.clones.structures.TextClone;
import com.jetbrains.clones.structures.TextFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Prints the CSS duplicates scope's options, then finds duplicated declaration blocks in CSS files the way the
 * duplicates framework does with that scope, and prints each clone the scope's processDuplicate gives back.
 * --min sets the inspection's minimum size through the option controller; --names and --values tick the index
 * settings page's boxes.
 * Usage: CssDuplicates [--min N] [--names] [--values] &lt;file.css&gt;...
 */
public class CssDuplicates {
  public static void main(String[] args) {
    Integer min = null;
    boolean names = false;
    boolean values = false;
    List<VirtualFile> files = new ArrayList<>();
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        // ++i consumes the next argument as the number, so the switch then resumes after it.
        case "--min" -> min = Integer.parseInt(args[++i]);
        case "--names" -> names = true;
        case "--values" -> values = true;
        // Every other argument is read as a file path.
        default -> files.add(LocalFileSystem.getInstance().findFileByIoFile(new File(args[i])));
      }
    }
    CssDuplicateScope scope = new CssDuplicateScope();
    System.out.println("createOptions(): " + scope.createOptions());
    DuplicateInspectionConfiguration state = scope.createDefaultConfiguration();
    System.out.println("createDefaultConfiguration(): minSize " + state.getMinSize() + ", enabled "
                       + ((CommonDuplicateInspectionConfiguration)state).getEnabled());
    OptionController controller = scope.createOptionController(state);
    // find receives state.getMinSize(), which is read after this controller was built over state.
    if (min != null) controller.setOption("minSize", min);
    System.out.println("createOptionController(): minSize " + controller.getOption("minSize"));
    Configurable page = scope.createIndexConfigurable();
    // Arguments are passed values first, then names, matching setIndexOptions.
    setIndexOptions(page, values, names);
    CssDuplicatesIndexConfiguration index = scope.getIndexConfiguration();
    System.out.println("Index settings (" + page.getDisplayName() + "): windowSize " + index.getWindowSize()
                       + ", anonymize values " + index.getAnonymizeValues() + ", anonymize names " + index.getAnonymizeNames());
    // With no files, only the settings are printed.
    if (files.isEmpty()) return;

    // Files are resolved to PSI through this project, which is opened on the working directory.
    Project project = ProjectManager.getInstance().loadAndOpenProject(".");
    List<TextClone> clones = find(scope, project, files, state.getMinSize());
    System.out.println(clones.isEmpty() ? "No duplicates." : "Duplicates:");
    for (int i = 0; i < clones.size(); i++) {
      System.out.println((i + 1) + ".");
      print(project, clones.get(i).getMain());
      clones.get(i).getDuplicates().forEach(fragment -> print(project, fragment));
    }
    // Files without a syntax tree were skipped by find and are reported after the clones.
    files.stream().filter(file -> PsiManager.getInstance(project).findFile(file).getNode() == null)
      .forEach(file -> System.out.println("Left out " + file.getName() + ": it has no syntax tree"));
  }

  /**
   * The user at the index settings page: ticks the values box (the page's first) and the names box, then applies.
   */
  public static void setIndexOptions(@NotNull Configurable page, boolean values, boolean names) {
    // Only the component's direct children are searched for check boxes, in the order the
    // component holds them.
    JComponent component = page.createComponent();
    List<JCheckBox> boxes = Arrays.stream(component.getComponents()).filter(JCheckBox.class::isInstance).map(JCheckBox.class::cast).toList();
    boxes.get(0).setSelected(values);
    boxes.get(1).setSelected(names);
    // apply runs only when the boxes differ from the stored settings.
    if (page.isModified()) page.apply();
  }

  /**
   * A candidate duplicate region. fileIndex orders results across files, hash identifies equal
   * content, and weight is checked against the minimum size. contains needs the same file by
   * reference and uses inclusive ends, so a fragment contains itself.
   */
  private record Fragment(int fileIndex, VirtualFile file, TextRange range, long hash, int weight) {
    boolean contains(Fragment other) {
      return file == other.file && range.getStartOffset() <= other.range.getStartOffset() && other.range.getEndOffset() <= range.getEndOffset();
    }
  }

  /**
   * The result of hashing one subtree, passed up so the parent can build its own hash and weight.
   */
  private record Hashed(NodeHash hash, int weight) {
  }

  /**
   * The host's search: hashes every node of the files bottom-up through the scope, and the runs of children where the
   * scope asks for them; groups equal hashes of at least the minimum weight, drops a group whose fragments all lie in
   * fragments of a larger one, and passes each group, main fragment first, through processDuplicate.
   */
  @NotNull
  public static List<TextClone> find(@NotNull DuplicateScope scope, @NotNull Project project, @NotNull List<VirtualFile> files, int minSize) {
    List<Fragment> fragments = new ArrayList<>();
    // One hash cache serves every file of the run.
    LighterAstNodeHashCache cache = new LighterAstNodeHashCache();
    for (int i = 0; i < files.size(); i++) {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(files.get(i));
      if (psiFile == null || psiFile.getNode() == null) continue;
      LighterAST ast = new LighterAST(psiFile.getNode());
      hash(scope, ast, ast.getRoot(), i, files.get(i), cache, fragments);
    }
    // Sorting by file, then start offset, puts each group's fragments in document order. The
    // earliest fragment therefore becomes the clone's main fragment.
    fragments.sort(Comparator.comparingInt(Fragment::fileIndex).thenComparingInt(f -> f.range.getStartOffset()));
    Map<Long, List<Fragment>> groups = new LinkedHashMap<>();
    for (Fragment fragment : fragments) {
      // Fragments lighter than minSize never enter a group. Grouping is by hash value alone.
      if (fragment.weight >= minSize) groups.computeIfAbsent(fragment.hash, h -> new ArrayList<>()).add(fragment);
    }
    // Single-fragment groups are dropped. The rest are ordered by the first fragment's weight,
    // descending, then by its length, descending, so bigger groups are kept before smaller ones
    // are tested.
    List<List<Fragment>> largestFirst = groups.values().stream().filter(group -> group.size() > 1)
      .sorted(Comparator.comparingInt((List<Fragment> group) -> -group.get(0).weight).thenComparingInt(group -> -group.get(0).range.getLength()))
      .toList();
    List<List<Fragment>> kept = new ArrayList<>();
    for (List<Fragment> group : largestFirst) {
      // A group is dropped only when every one of its fragments lies inside some fragment of a
      // kept group. For example, if two equal blocks are kept, a two-copy group of one declaration
      // inside them is dropped. If a third copy of that declaration stands outside both blocks,
      // the whole three-fragment group is kept.
      if (!group.stream().allMatch(f -> kept.stream().flatMap(List::stream).anyMatch(k -> k.contains(f)))) kept.add(group);
    }
    // Kept groups are reordered by their first fragment, so output follows file order rather than
    // size.
    kept.sort(Comparator.comparingInt((List<Fragment> group) -> group.get(0).fileIndex).thenComparingInt(group -> group.get(0).range.getStartOffset()));
    List<TextClone> clones = new ArrayList<>();
    for (List<Fragment> group : kept) {
      List<TextFragment> texts = group.stream().map(f -> new TextFragment(f.file, f.range)).toList();
      // The first fragment becomes main and the rest duplicates. A null from processDuplicate
      // drops the group.
      TextClone clone = scope.processDuplicate(project, new TextClone(texts.get(0), texts.subList(1, texts.size())));
      if (clone != null) clones.add(clone);
    }
    return clones;
  }

  /**
   * Post-order recursion: children are hashed first, so each node's hash and weight are built from
   * its non-noise children.
   */
  private static Hashed hash(DuplicateScope scope, LighterAST ast, LighterASTNode node, int fileIndex, VirtualFile file,
                             LighterAstNodeHashCache cache, List<Fragment> out) {
    List<Hashed> children = new ArrayList<>();
    for (LighterASTNode child : ast.getChildren(node)) {
      // A noise child gets no hash, weight or fragment, and is left out of the parent's list of
      // child hashes.
      if (!scope.isNoise(ast, child)) children.add(hash(scope, ast, child, fileIndex, file, cache, out));
    }
    List<NodeHash> hashes = children.stream().map(Hashed::hash).toList();
    // A node's own weight plus its children's; own 0 with children weighing 2 and 3 gives 5.
    int weight = scope.weightOf(ast, node) + children.stream().mapToInt(Hashed::weight).sum();
    NodeHash hash = new NodeHash(node, scope.hashOf(cache, ast, node, hashes));
    // An ignored node still feeds its hash and weight to its parent; it just is not a candidate
    // region itself.
    if (!scope.isIgnoredAsDuplicate(ast, node)) {
      out.add(new Fragment(fileIndex, file, new TextRange(node.getStartOffset(), node.getEndOffset()), hash.getHash(), weight));
    }
    if (scope.shouldAnalyzeChildSubsequences(ast, node)) {
      // runs of two children or more that begin and end with a child of some weight
      for (int i = 0; i < children.size(); i++) {
        if (children.get(i).weight == 0) continue;
        // runWeight adds every child from i through j, zero-weight ones included. For weights 2, 3
        // and 4 the runs are 0..1 with weight 5, 0..2 with 9 and 1..2 with 7. For weights 2, 0 and
        // 3 only 0..2, with weight 5, is emitted.
        int runWeight = children.get(i).weight;
        for (int j = i + 1; j < children.size(); j++) {
          runWeight += children.get(j).weight;
          if (children.get(j).weight == 0) continue;
          // The range spans from the first child's start to the last child's end, so text between
          // them, such as noise children, is inside it. The hash covers only the listed child
          // hashes.
          TextRange range = new TextRange(children.get(i).hash.getNode().getStartOffset(), children.get(j).hash.getNode().getEndOffset());
          out.add(new Fragment(fileIndex, file, range, HashingKt.nodeListHash(hashes.subList(i, j + 1)), runWeight));
        }
      }
    }
    return new Hashed(hash, weight);
  }

  private static void print(Project project, TextFragment fragment) {
    String text = PsiManager.getInstance(project).findFile(fragment.getFile()).getText();
    int start = fragment.getRange().getStartOffset();
    int line = (int)text.substring(0, start).chars().filter(c -> c == '\n').count() + 1;
    // Runs of whitespace collapse to single spaces, so each fragment prints on one line.
    System.out.println("   " + fragment.getFile().getName() + ":" + line + " " + start + ".." + fragment.getRange().getEndOffset() + "  "
                       + fragment.getRange().substring(text).replaceAll("\\s+", " "));
  }
}
