package examples;

import com.intellij.lang.css.CssPsiParser;
import com.intellij.psi.builder.AstMarkerVisitorKt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Parses a CSS file with the marker builder and prints the tree with offsets.
 * Usage: ParseCss &lt;file.css&gt;
 */
public class ParseCss {
  public static void main(String[] args) throws IOException {
    String text = Files.readString(Path.of(args[0]));
    System.out.print(AstMarkerVisitorKt.toDebugString(AstMarkerVisitorKt.parse(new CssPsiParser(), text)));
  }
}
