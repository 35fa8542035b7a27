/*
 * Runs a parser over a test input resource and compares the printed marker tree with an expected
 * text resource. doTest turns the JUnit test name into two resource names. doPsiBuilderTest reads
 * the trimmed input and the normalized expected tree. testMarkerPsiBuilder lexes the whole input,
 * parses it through parseAst with the file node type, and checks the result. TreePrinter walks the
 * resulting markers and prints element types with two more spaces per level. Lazy-parseable
 * regions are reparsed as chameleons by nested printers whose output is appended. Subclasses steer
 * the output through prepareExpectedLine, shouldPrintTokens, shouldIgnoreRoot, shouldIgnoreNode
 * and parseAst.
 */
package com.intellij.parser;

import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ArrayTokenSequence;
import com.intellij.psi.ITokenSequence;
import com.intellij.psi.builder.ASTMarkers;
import com.intellij.psi.builder.ASTMarkersKt;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.builder.marker.MarkerPsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import junit.framework.TestCase;

public abstract class ParsingTestCase extends TestCase {

  private final String myFileExt;
  private final String myDataPath;
  protected final ParserDefinition myParserDefinition;
  private final boolean myLowercaseFirstLetter;

  /**
   * Once set, readFile returns this value instead of reading a resource, and each TreePrinter
   * built from it takes chameleon text from it.
   */
  protected String myText = null;

  protected ParsingTestCase(ParserDefinition parserDefinition, String dataPath, String fileExt) {
    this(parserDefinition, dataPath, fileExt, false);
  }

  protected ParsingTestCase(ParserDefinition parserDefinition, String dataPath, String fileExt, boolean lowercaseFirstLetter) {
    myParserDefinition = parserDefinition;
    myDataPath = dataPath;
    myFileExt = fileExt;
    myLowercaseFirstLetter = lowercaseFirstLetter;
  }

  /**
   * Perform a parsing test
   *
   * @param checkErrors if true, the test will fail if there are any elements of {@link IElementType} with
   *                   a name containing {"ERROR_ELEMENT"}.
   */
  protected void doTest(boolean checkErrors) {
    // getName() is the JUnit test method name, from which both resource names are derived.
    doTest(checkErrors, getName());
  }

  protected abstract String prepareExpectedLine(String line);

  /**
   * to print lexer tokens
   */
  protected boolean shouldPrintTokens() {
    return false;
  }

  /**
   * allows to ignore the root head
   */
  protected boolean shouldIgnoreRoot() {
    return false;
  }

  /**
   * Allows to ignore some nodes
   */
  protected boolean shouldIgnoreNode(IElementType elementType) {
    return elementType.toString().contains("DUMMY_BLOCK")
           || elementType.toString().contains("ERROR_ELEMENT");
  }

  /**
   * Used for the file root and for every chameleon, so an override changes how each region is
   * parsed.
   */
  protected void parseAst(FleetPsiBuilder<?> builder, ILazyParseableElementType root) {
    root.parse(builder);
  }

  private void doTest(boolean checkErrors, String methodName) {
    // For a test named "testSimple Case", this gives "Simple_Case", or "simple_Case" when
    // lowercasing is on. The resources read are then "simple_Case.<ext>" and "simple_Case.txt".
    String fileName = methodName.substring("test".length()).trim();
    fileName = fileName.replace(" ", "_");
    if (myLowercaseFirstLetter) {
      fileName = StringUtil.decapitalize(fileName);
    }

    doPsiBuilderTest(fileName + "." + myFileExt, fileName + ".txt", checkErrors);
  }

  private void doPsiBuilderTest(String inputFileName, String parseTreeFileName, boolean checkErrors) {
    String fileContent = readFile(inputFileName);
    String code = fileContent.trim();
    // The trimmed content is kept in myText, and the printer takes chameleon substrings from it
    // by lexeme offsets.
    this.myText = code;

    String psiRepr = readFileFromTestData(parseTreeFileName);

    testMarkerPsiBuilder(checkErrors, code, psiRepr);
  }

  private void testMarkerPsiBuilder(boolean checkErrors, String code, String psiRepr) {
    // The whole text is lexed once, and the builder covers every lexeme, from index 0 to the
    // lexeme count.
    ITokenSequence tokenSequence = new ArrayTokenSequence.Builder(code, myParserDefinition.createLexer(null)).performLexing();
    MarkerPsiBuilder markerPsiBuilder = new MarkerPsiBuilder(code,
                                                             tokenSequence,
                                                             myParserDefinition.getWhitespaceTokens(),
                                                             myParserDefinition.getCommentTokens(),
                                                             0,
                                                             tokenSequence.getLexemeCount());

    parseAst(markerPsiBuilder, myParserDefinition.getFileNodeType());

    // Both sides are trimmed, so leading and trailing blank lines in the expected file do not
    // matter.
    assertEquals(psiRepr.trim(), markerToString(markerPsiBuilder.getRoot(), markerPsiBuilder, tokenSequence, checkErrors));
  }

  private String readFileFromTestData(String parseTreeFileName) {
    try (InputStream is = getClass().getClassLoader().getResourceAsStream(myDataPath + File.separator + parseTreeFileName)) {
      assert is != null;
      // Each expected line goes through prepareExpectedLine, and lines that become empty are
      // dropped before rejoining with "\n".
      return Arrays.stream(readString(is).split("\n"))
        .map(this::prepareExpectedLine)
        .filter(line -> !line.isEmpty())
        .collect(Collectors.joining("\n"));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private String readFile(String fileName) {
    if (myText != null) {
      return myText;
    }
    try (InputStream is = getClass().getClassLoader().getResourceAsStream(myDataPath + File.separator + fileName)) {
      return readString(is);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static String readString(InputStream is) {
    try {
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      // Bytes are collected in 1024-byte chunks and decoded only at the end. A multi-byte UTF-8
      // character split across two chunks therefore still decodes correctly.
      int length = is.read(buffer);
      while (length != -1) {
        result.write(buffer, 0, length);
        length = is.read(buffer);
      }

      return result.toString(StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private String markerToString(ASTMarkers root,
                                FleetPsiBuilder<?> builder,
                                ITokenSequence tokens,
                                boolean checkErrors) {
    // The printer reads lexeme offsets from myText, which holds the same trimmed string the tokens
    // were built from.
    TreePrinter treePrinter = new TreePrinter(myText, tokens, builder, checkErrors, shouldPrintTokens());
    treePrinter.astMarkersToString(root, 0, 0, 0, shouldIgnoreRoot());
    return treePrinter.getBuffer().toString().trim();
  }


  /**
   * Prints one marker tree over one text, token sequence and builder into its own buffer.
   * Chameleons get their own printer, whose buffer is appended to the parent's.
   */
  private class TreePrinter {
    private final StringBuffer buffer = new StringBuffer();
    private final String text;
    private final ITokenSequence tokens;
    private final FleetPsiBuilder<?> builder;

    private final boolean printTokens;
    private final boolean checkErrors;

    public StringBuffer getBuffer() {
      return buffer;
    }

    public TreePrinter(String text,
                       ITokenSequence tokens,
                       FleetPsiBuilder<?> builder,
                       boolean checkErrors,
                       boolean printTokens) {
      this.text = text;
      this.tokens = tokens;
      this.printTokens = printTokens;
      this.checkErrors = checkErrors;
      this.builder = builder;
    }

    /**
     * Traverse the AST and print its nodes.
     * Collapsed ILazyParseableElementType nodes are parsed as chameleons.
     *
     * @param indent for formatting
     */
    private void astMarkersToString(ASTMarkers<?> astMarkers,
                                    int startLexemeOffset,
                                    int currentMarker,
                                    int indent,
                                    boolean shouldIgnore) {
      // A collapsed lazy-parseable node is not walked child by child. Its lexeme range is
      // reparsed, and the nested root is printed in its place at the same indent.
      if (astMarkers.elementType(currentMarker) instanceof ILazyParseableElementType && astMarkers.collapsed(currentMarker)) {
        parseChameleon(startLexemeOffset,
                       astMarkers.lexemeCount(currentMarker),
                       indent,
                       (ILazyParseableElementType) astMarkers.elementType(currentMarker));
        return;
      }

      // When the root is ignored, its children are printed at the unchanged indent.
      if (!shouldIgnore) {
        printNode(indent, astMarkers.elementType(currentMarker));
        indent += 2;
      }
      // Only kinds 1 and 3 are accepted, and any other kind throws. A kind-3 marker is printed but
      // its children and lexemes are never visited.
      switch (astMarkers.kind(currentMarker)) {
        case 3:
        case 1:
          break;
        default:
          throw new IllegalStateException();
      }
      if (astMarkers.kind(currentMarker) == 3) {
        return;
      }

      int endLexemeOffset = getEndLexemeIndex(astMarkers, startLexemeOffset, currentMarker);
      int child = ASTMarkersKt.firstChild(astMarkers, currentMarker);
      int prevOffset = startLexemeOffset;
      int i = startLexemeOffset;
      while (i < endLexemeOffset) {
        // A child's lexemeRelOffset counts from the end of the previous sibling, or from the
        // parent start for the first child. Example: parent at 10, first child rel 2 with 3
        // lexemes covers 12 to 15, and a next child with rel 1 starts at 16. Lexemes 10, 11 and 15
        // are then handled as loose tokens.
        if (child != -1 && prevOffset + astMarkers.lexemeRelOffset(child) == i) {
          int childStartLexemeOffset = prevOffset + astMarkers.lexemeRelOffset(child);
          i = getEndLexemeIndex(astMarkers, childStartLexemeOffset, child);
          prevOffset = i;
          astMarkersToString(astMarkers, childStartLexemeOffset, child, indent, false);
          child = ASTMarkersKt.nextSibling(astMarkers, child);
        } else if (tokens.lexType(i) instanceof ILazyParseableElementType) {
          parseChameleon(i, 1, indent, (ILazyParseableElementType) tokens.lexType(i));
          i = i + 1;
        } else {
          // Loose tokens are printed only when shouldPrintTokens is true, but they still advance
          // the walk.
          if (printTokens) {
            printNode(indent, tokens.lexType(i));
          }
          i = i + 1;
        }
      }

      // Children not reached by the lexeme walk, such as zero-length children at the parent's end,
      // are printed with their subtrees at the end of the parent.
      while (child != -1) {
        astMarkersToString(astMarkers, i, child, indent, false);
        child = ASTMarkersKt.nextSibling(astMarkers, child);
      }
    }

    private void printNode(int indent, IElementType elementType) {
      boolean hasError = elementType.toString().contains("ERROR_ELEMENT");
      // The error check runs before the ignore check, so an ERROR_ELEMENT that is hidden from the
      // output still fails the test when checkErrors is set.
      assertFalse(checkErrors && hasError);

      if (shouldIgnoreNode(elementType)) {
        return;
      }

      StringUtil.repeatSymbol(buffer, ' ', indent);

      buffer.append(elementType);
      buffer.append("\n");
    }

    private int getEndLexemeIndex(ASTMarkers<?> astMarkers, int startLexemeIndex, int marker) {
      return switch (astMarkers.kind(marker)) {
        // The end index is exclusive: start plus the marker's lexeme count.
        case 1, 3 -> startLexemeIndex + astMarkers.lexemeCount(marker);
        default -> throw new IllegalStateException("No default");
      };
    }

    private void parseChameleon(int startLexemeOffset,
                                int lexCount, int indent,
                                ILazyParseableElementType elementType) {
      String chameleonText;
      ITokenSequence chameleonTokens;
      int lexemeChameleonStart;
      FleetPsiBuilder<?> chameleonPsiBuilder;

      // With an inner lexer, the text runs from the first lexeme's start to the start of the
      // lexeme after the range. It is relexed from index 0, so the nested walk starts at 0.
      Lexer lexer = elementType.createInnerLexer();
      if (lexer != null) {
        int beginIndex = tokens.lexStart(startLexemeOffset);
        int endIndex = tokens.lexStart(startLexemeOffset + lexCount);
        chameleonText = text.substring(beginIndex, endIndex);

        chameleonTokens = new ArrayTokenSequence.Builder(chameleonText, lexer).performLexing();
        lexemeChameleonStart = 0;
        chameleonPsiBuilder = new MarkerPsiBuilder(chameleonText,
                                                   chameleonTokens,
                                                   myParserDefinition.getWhitespaceTokens(),
                                                   myParserDefinition.getCommentTokens(),
                                                   0,
                                                   chameleonTokens.getLexemeCount());
      }
      else {
        // Without an inner lexer, the outer text and tokens are reused, and the builder is limited
        // to the lexeme window from startLexemeOffset for lexCount lexemes. The nested walk then
        // starts at startLexemeOffset so its offsets match the outer tokens.
        chameleonTokens = tokens;
        lexemeChameleonStart = startLexemeOffset;
        chameleonText = text;
        chameleonPsiBuilder = new MarkerPsiBuilder(text,
                                                   tokens,
                                                   myParserDefinition.getWhitespaceTokens(),
                                                   myParserDefinition.getCommentTokens(),
                                                   startLexemeOffset,
                                                   lexCount);
      }

      parseAst(chameleonPsiBuilder, elementType);

      TreePrinter treePrinter = new TreePrinter(chameleonText,
                                                chameleonTokens,
                                                chameleonPsiBuilder,
                                                checkErrors,
                                                printTokens);
      // The nested root, marker 0, is always printed, even when the outer root is ignored.
      treePrinter.astMarkersToString((ASTMarkers) chameleonPsiBuilder.getRoot(), lexemeChameleonStart, 0, indent, false);

      buffer.append(treePrinter.getBuffer());
    }
  }
}
