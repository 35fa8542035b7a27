/*
 * Tests two intentions on CSS background images: one extracts a data URI into an image file, the
 * other writes an image's width and height into the rule. Each test runs in a project opened on a
 * fresh temporary directory. cssFile writes style.css to disk and loads its PSI. invoke runs an
 * intention at an offset and returns what was printed to standard output. png builds a blank PNG
 * of a given size, so only the dimensions and bytes matter.
 */
package com.intellij.psi.css.actions.images;

import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import junit.framework.TestCase;

public class CssImageIntentionsTest extends TestCase {
  private File myDir;
  private Project myProject;

  @Override
  protected void setUp() throws Exception {
    // The canonical form gives the directory path with links resolved, and the project is opened
    // on that path.
    myDir = Files.createTempDirectory("css-images").toFile().getCanonicalFile();
    myProject = ProjectManager.getInstance().loadAndOpenProject(myDir.getPath());
  }

  public void testExtractImageIntoProject() throws IOException {
    byte[] png = png(5, 4);
    PsiFile file = cssFile(".a { background: url(dot.png) }\n.b { background: url('data:image/png;base64," + Base64.getEncoder().encodeToString(png) + "') }");
    CssExtractImageFromDataUriIntention intention = new CssExtractImageFromDataUriIntention();
    // Offset 20 in ".a { background: url(dot.png) }" is the "(" of a file URL, not a data URI, so
    // extraction is not offered there.
    assertFalse(intention.isAvailable(myProject, new EditorImpl(file, 20), file));
    // The target directory img is created before it is chosen as the file to extract to.
    assertTrue(new File(myDir, "img").mkdir());
    intention.setFileToExtract(new VirtualFileWrapper(new File(myDir, "img/b.png")));
    // Empty output means no error hint was printed. The data URI is replaced by "/img/b.png", a
    // path from the project root, and the new file holds the exact PNG bytes.
    assertEquals("", invoke(intention, file, file.getText().indexOf("data:")));
    assertEquals(".a { background: url(dot.png) }\n.b { background: url('/img/b.png') }", file.getText());
    assertEquals(Base64.getEncoder().encodeToString(png), Base64.getEncoder().encodeToString(Files.readAllBytes(new File(myDir, "img/b.png").toPath())));
  }

  public void testBackgroundSizeFromFileAndDataUri() throws IOException {
    Files.write(new File(myDir, "dot.png").toPath(), png(3, 2));
    PsiFile file = cssFile(".a { background: url(dot.png); HEIGHT: 9px }\n.b {\n  background-image: url(data:image/png;base64," +
                           Base64.getEncoder().encodeToString(png(7, 6)) + ");\n}");
    CssUpdateBackgroundImageSizeIntention intention = new CssUpdateBackgroundImageSizeIntention();
    // Offset 1 is the selector ".a", outside the block, so the intention is not available there.
    assertFalse(intention.isAvailable(myProject, new EditorImpl(file, 1), file));
    assertEquals("", invoke(intention, file, 4));
    assertEquals("", invoke(intention, file, file.getText().indexOf(".b") + 4));
    // Offset 4 is inside the .a block. dot.png is 3 by 2, so width is inserted before the existing
    // HEIGHT, which keeps its upper-case name but gets the value 2px.
    assertTrue(file.getText(), file.getText().startsWith(".a { background: url(dot.png); width: 3px; HEIGHT: 2px }\n"));
    // In the .b block the new declarations go after background-image, one per line with its
    // indent, using the 7 by 6 size of the data URI image.
    assertTrue(file.getText(), file.getText().endsWith(");\n  width: 7px;\n  height: 6px;\n}"));
  }

  public void testErrorHints() throws IOException {
    Files.write(new File(myDir, "broken.png").toPath(), "no image".getBytes());
    String text = ".a { background: url(missing.png) }\n.b { background: url(broken.png) }\n.c { background: url(data:image/png;base64,@@) }";
    PsiFile file = cssFile(text);
    CssUpdateBackgroundImageSizeIntention update = new CssUpdateBackgroundImageSizeIntention();
    // A missing file, a file that is not an image, and an invalid base64 payload each print an
    // error hint with an empty title.
    assertEquals("Error hint []: \n", invoke(update, file, 4));
    assertEquals("Error hint []: \n", invoke(update, file, text.indexOf(".b") + 4));
    // For the data URI, an images list is printed first, showing the start of the URI and the size
    // 0x0.
    assertEquals("Images:\n  data:image/png;base64,@@... (0x0)\nError hint []: \n", invoke(update, file, text.indexOf(".c") + 4));
    CssExtractImageFromDataUriIntention extract = new CssExtractImageFromDataUriIntention();
    extract.setFileToExtract(new VirtualFileWrapper(new File(myDir, "c.png")));
    assertEquals("Error hint []: \n", invoke(extract, file, text.indexOf("data:")));
    assertEquals(text, file.getText());
    // A failed extraction leaves the text unchanged and creates no file.
    assertFalse(new File(myDir, "c.png").exists());
  }

  private PsiFile cssFile(String text) throws IOException {
    File file = new File(myDir, "style.css");
    Files.writeString(file.toPath(), text);
    return PsiManager.getInstance(myProject).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
  }

  /**
   * Invokes the intention at the offset and returns what the host printed (error hints, the chooser).
   */
  private String invoke(CssBaseElementAtCaretIntentionAction intention, PsiFile file, int offset) {
    EditorImpl editor = new EditorImpl(file, offset);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush writes each print into the buffer at once.
    System.setOut(new PrintStream(printed, true));
    try {
      intention.invoke(myProject, editor, file);
    }
    finally {
      // Restoring in finally puts standard output back even when the intention throws.
      System.setOut(out);
    }
    return printed.toString();
  }

  private static byte[] png(int width, int height) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The image is blank RGB, so only its width and height set the result.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
    return bytes.toByteArray();
  }
}
