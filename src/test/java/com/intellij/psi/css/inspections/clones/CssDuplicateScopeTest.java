/*
 * Tests the CSS duplicate scope: finding clones with CssDuplicates.find over files written to
 * disk, the options the scope offers, and how anonymizing values or names widens matches. write
 * puts each file into a new temporary directory, so reusing a name never collides. find turns each
 * clone into its fragments' texts joined by " | ", main fragment first. myScope holds the index
 * configuration that the tests change; JUnit creates a new test object for each method, so those
 * changes stay within one test.
 */
package com.intellij.psi.css.inspections.clones;

import com.intellij.codeInspection.options.OptNumber;
import com.intellij.codeInspection.options.OptionController;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration;
import com.jetbrains.clones.structures.TextClone;
import com.jetbrains.clones.structures.TextFragment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import examples.CssDuplicates;
import junit.framework.TestCase;

public class CssDuplicateScopeTest extends TestCase {
  private final Project myProject = ProjectManager.getInstance().loadAndOpenProject(".");
  private final CssDuplicateScope myScope = new CssDuplicateScope();

  private VirtualFile write(String name, String text) throws IOException {
    Path path = Files.writeString(Files.createTempDirectory("dup").resolve(name), text);
    return LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
  }

  /** Each clone as its fragments' texts, main first. */
  private List<String> find(int minSize, String text) throws IOException {
    List<String> clones = new ArrayList<>();
    for (TextClone clone : CssDuplicates.find(myScope, myProject, List.of(write("a.css", text)), minSize)) {
      clones.add(Stream.concat(Stream.of(clone.getMain()), clone.getDuplicates().stream())
                   .map(f -> f.getRange().substring(text)).collect(Collectors.joining(" | ")));
    }
    return clones;
  }

  public void testFindsBlocksInAnyOrderAndRunsOverTheirSemicolon() throws IOException {
    String text = ".a { color: red; top: 0; left: 0; }\n.b { left: 0; color: red; top: 0; }\n.c { float: left; color: red; top: 0; }";
    // .a and .b hold the same declarations in a different order and match as whole blocks, while
    // the shared color and top pair is found in all three blocks together with its trailing
    // semicolon.
    assertEquals(List.of("{ color: red; top: 0; left: 0; } | { left: 0; color: red; top: 0; }",
                         "color: red; top: 0; | color: red; top: 0; | color: red; top: 0;"), find(2, text));
    // With a minimum size of 3, only one of the two clones is still found.
    assertEquals(1, find(3, text).size());
  }

  public void testOptions() {
    myScope.getIndexConfiguration().setWindowSize(5);
    OptNumber number = (OptNumber)myScope.createOptions().components().get(0);
    // The lower bound is 5, the window size set just above.
    assertEquals(List.of("minSize", 5, 10000), List.of(number.bindId(), number.minValue(), number.maxValue()));
    DuplicateInspectionConfiguration state = myScope.createDefaultConfiguration();
    OptionController controller = myScope.createOptionController(state);
    // The controller writes through to the state object and reads the same value back.
    controller.setOption("minSize", 7);
    assertEquals(7, state.getMinSize());
    assertEquals(7, controller.getOption("minSize"));
    // The first flag sets value anonymizing and the second sets name anonymizing, as the
    // assertions below show.
    CssDuplicates.setIndexOptions(myScope.createIndexConfigurable(), true, false);
    assertTrue(myScope.getIndexConfiguration().getAnonymizeValues());
    assertFalse(myScope.getIndexConfiguration().getAnonymizeNames());
  }

  public void testWhitespaceCommentsAndCaseOfValuesDoNotCount() throws IOException {
    // .c lacks the last semicolon, a child of the block: only its declarations match
    assertEquals(List.of("{ color: red; /* c */ top: 0; } | {color:RED;top:0;}", "color: red; /* c */ top: 0; | color:RED;top:0; | color: red; top: 0"),
                 find(2, ".a { color: red; /* c */ top: 0; }\n.b{color:RED;top:0;}\n.c { color: red; top: 0 }"));
  }

  public void testAnonymizingValuesAndNames() throws IOException {
    String text = ".a { color: red; top: 0; }\n.b { color: blue; top: 0; }\n.c { background: red; top: 0; }";
    // Without anonymizing, no two blocks are equal.
    assertEquals(List.of(), find(2, text));
    myScope.getIndexConfiguration().setAnonymizeValues(true);
    // .a and .b differ only in the value of color, so anonymized values make them match.
    assertEquals(List.of("{ color: red; top: 0; } | { color: blue; top: 0; }"), find(2, text));
    // Value anonymizing is turned off again so that the next check sees the effect of names alone.
    myScope.getIndexConfiguration().setAnonymizeValues(false);
    myScope.getIndexConfiguration().setAnonymizeNames(true);
    // With names anonymized, color and background match, and the clone range starts at the
    // selector.
    assertEquals(List.of(".a { color: red; top: 0; } | .c { background: red; top: 0; }"), find(2, text));
  }

  public void testDuplicatesInFilesOfAnotherTypeAreDropped() throws IOException {
    TextFragment css = new TextFragment(write("a.css", ".a { top: 0; }"), new TextRange(0, 4));
    TextFragment txt = new TextFragment(write("a.txt", ".a { top: 0; }"), new TextRange(0, 4));
    // A clone whose duplicate lies in a .txt file yields null.
    assertNull(myScope.processDuplicate(myProject, new TextClone(css, List.of(txt))));
    // the search hashes only files with a syntax tree
    assertEquals(List.of(), CssDuplicates.find(myScope, myProject, List.of(txt.getFile(), txt.getFile()), 1));
  }
}
