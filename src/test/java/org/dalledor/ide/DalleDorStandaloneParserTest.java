/*
 * Checks that the standalone parser builds the expected PSI tree from small source texts:
 * top-level element types, text offsets, keyword instructions that are not reserved words, string
 * literals, expression nesting, comment token kinds, and error messages with recovery at each
 * clause end. Each test goes through parse, which writes the text to a temporary .rexx file,
 * parses it, and asserts that the tree's text equals the input, so no character is lost or
 * repeated. The helpers types and texts turn children or found elements into lists of type names
 * or texts that are compared with expected lists.
 */
package org.dalledor.ide;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import org.dalledor.ide.lang.psi.DalleDorDirective;
import org.dalledor.ide.lang.psi.DalleDorDirectiveMethod;
import org.dalledor.ide.lang.psi.DalleDorExpr;
import org.dalledor.ide.lang.psi.DalleDorKeywordInstruction;
import org.dalledor.ide.lang.psi.DalleDorStringLit;
import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class DalleDorStandaloneParserTest extends TestCase {
  public void testTree() throws IOException {
    PsiFile file = parse("say 'hi'\n");
    assertEquals("DALLEDOR_FILE", file.getNode().getElementType().toString());
    assertEquals(List.of("SAY_INSTRUCTION", "NEWLINE"), types(file));
    // The say instruction has three children; whitespace is second, and the third holds the STRING
    // token as its first child.
    PsiElement[] say = file.getChildren()[0].getChildren();
    assertEquals(3, say.length);
    assertEquals("WHITE_SPACE", say[1].getNode().getElementType().toString());
    assertEquals("STRING", say[2].getChildren()[0].getNode().getElementType().toString());
  }

  public void testRanges() throws IOException {
    PsiElement root = parse("x = 1\nsay x y\n").getNode().getPsi();
    // 6 characters for "x = 1\n" plus 8 for "say x y\n" give 14.
    assertEquals(14, root.getTextLength());
    // Root children are ASSIGNMENT, NEWLINE and SAY_INSTRUCTION; the say's third child is the
    // blank-concatenation "x y", at offset 6 + 4 = 10, and its third child "y" starts two
    // characters later, at 12.
    PsiElement concat = root.getChildren()[2].getChildren()[2];
    assertEquals("x y", concat.getText());
    assertEquals(10, concat.getTextRange().getStartOffset());
    assertEquals(12, concat.getChildren()[2].getTextRange().getStartOffset());
  }

  public void testMethodDirectiveIsSecondChildOfItsDirective() throws IOException {
    PsiFile file = parse("::class A public\n::method m\n  return 1\n");
    PsiElement[] children = file.getChildren();
    assertTrue(children[0] instanceof DalleDorDirective && children[2] instanceof DalleDorDirective);
    // children[1] is the NEWLINE after the class directive; only the method directive's second
    // child is a DalleDorDirectiveMethod, and it runs through the body's last newline.
    assertFalse(children[0].getChildren()[1] instanceof DalleDorDirectiveMethod);
    assertTrue(children[2].getChildren()[1] instanceof DalleDorDirectiveMethod);
    assertEquals("method m\n  return 1\n", children[2].getChildren()[1].getText());
  }

  public void testKeywordInstructions() throws IOException {
    // keywords are not reserved: "say = 1" is an assignment and "foo bar" a command
    PsiFile file = parse("say = 1\nif a then do\n  say a\nend\nelse nop\nfoo bar\n");
    // Elements come in pre-order: the do nests in the if, the say in the do, and the nop comes
    // from the else branch.
    assertEquals(List.of("IF_INSTRUCTION", "DO_INSTRUCTION", "SAY_INSTRUCTION", "NOP_INSTRUCTION"),
                 texts(PsiTreeUtil.findChildrenOfType(file, DalleDorKeywordInstruction.class), true));
    // The else line belongs to the IF_INSTRUCTION, so only one NEWLINE separates it from the
    // command.
    assertEquals(List.of("ASSIGNMENT", "NEWLINE", "IF_INSTRUCTION", "NEWLINE", "COMMAND_INSTRUCTION", "NEWLINE"), types(file));
  }

  public void testKeywordsAndLiterals() throws IOException {
    PsiFile file = parse("say 'it''s' \"a\"'ff'x; say 'b'(1)\n");
    // 'b'(1) gives no string literal, and the semicolon splits the line into two SAY_INSTRUCTION
    // elements; a doubled quote, a double-quoted string and the x suffix each stay inside one
    // literal.
    assertEquals(List.of("SAY_INSTRUCTION", "'it''s'", "\"a\"", "'ff'x", "SAY_INSTRUCTION"),
                 texts(PsiTreeUtil.findChildrenOfAnyType(file, DalleDorKeywordInstruction.class, DalleDorStringLit.class), false));
  }

  public void testExpressions() throws IOException {
    PsiFile file = parse("x = -a ** 2 + 3 * b || c d = f(1) & o~m(2)\n");
    // The pre-order list shows precedence from loosest to tightest: &, =, blank concatenation, ||,
    // +, *, then ** on top of prefix minus, so "-a ** 2" holds "-a"; the method name m after ~ is
    // not an expression.
    assertEquals(List.of("-a ** 2 + 3 * b || c d = f(1) & o~m(2)", "-a ** 2 + 3 * b || c d = f(1)", "-a ** 2 + 3 * b || c d",
                         "-a ** 2 + 3 * b || c", "-a ** 2 + 3 * b", "-a ** 2", "-a", "a", "2", "3 * b", "3", "b", "c", "d",
                         "f(1)", "1", "o~m(2)", "o", "2"),
                 texts(PsiTreeUtil.findChildrenOfType(file, DalleDorExpr.class), false));
  }

  public void testComments() throws IOException {
    PsiFile file = parse("/** d */ /**/ /* a /* nested */ b */ say 1 -- e\n--f");
    List<String> comments = new ArrayList<>();
    for (PsiComment comment : PsiTreeUtil.findChildrenOfType(file, PsiComment.class)) {
      comments.add(comment.getTokenType() + " " + comment.getText());
    }
    assertEquals(List.of("DOC_COMMENT /** d */", "BLOCK_COMMENT /**/", "BLOCK_COMMENT /* a /* nested */ b */", "EOL_COMMENT -- e",
                         "EOL_COMMENT --f"), comments);
  }

  public void testErrorsRecoverAtTheClauseEnd() throws IOException {
    PsiFile file = parse("say 'open\nif a say b\nx = (1 + 2; y = 3\n::foo\nselect\n  say 1\nend\ndo\n  nop\n");
    List<String> errors = new ArrayList<>();
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class)) {
      errors.add(error.getErrorDescription());
    }
    assertEquals(List.of("Unclosed string literal", "'then' expected", "')' expected", "Unknown directive",
                         "'when', 'otherwise' or 'end' expected", "'end' expected"), errors);
    // Each error stops at its clause end: the unclosed string leaves the NEWLINE, the missing ')'
    // leaves the SEMICOLON and the next ASSIGNMENT, and the final unterminated do has no top-level
    // NEWLINE after it.
    assertEquals(List.of("SAY_INSTRUCTION", "NEWLINE", "IF_INSTRUCTION", "NEWLINE", "ASSIGNMENT", "SEMICOLON", "ASSIGNMENT", "NEWLINE",
                         "DIRECTIVE", "NEWLINE", "SELECT_INSTRUCTION", "NEWLINE", "DO_INSTRUCTION"), types(file));
  }

  public void testDialectInstructionsDirectiveRecoveryAndContinuation() throws IOException {
    PsiFile file = parse("arg a b\ndrop a (list)\nnumeric digits 20\npull line\nqueue 'q'\npush 'p'\ninterpret 'say 1'\ntrace off\n"
                         + "address command 'ls'\nsub: procedure expose a\nloop i = 1 to 2\n  guard on when a > 1\nend\nraise syntax 40\n"
                         + "reply 1\nforward to o\nnumeric size\nguard when a\n::method m\n  do forever\n::method n\n  if a then\n"
                         + "::routine r\n  call f a, -- more\n    b\n");
    assertEquals(List.of("ARG_INSTRUCTION", "DROP_INSTRUCTION", "NUMERIC_INSTRUCTION", "PULL_INSTRUCTION", "QUEUE_INSTRUCTION",
                         "PUSH_INSTRUCTION", "INTERPRET_INSTRUCTION", "TRACE_INSTRUCTION", "ADDRESS_INSTRUCTION", "PROCEDURE_INSTRUCTION",
                         "LOOP_INSTRUCTION", "GUARD_INSTRUCTION", "RAISE_INSTRUCTION", "REPLY_INSTRUCTION", "FORWARD_INSTRUCTION",
                         "NUMERIC_INSTRUCTION", "GUARD_INSTRUCTION", "DO_INSTRUCTION", "IF_INSTRUCTION", "CALL_INSTRUCTION"),
                 texts(PsiTreeUtil.findChildrenOfType(file, DalleDorKeywordInstruction.class), true));
    List<String> errors = new ArrayList<>();
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class)) {
      errors.add(error.getErrorDescription());
    }
    // In order, these come from "numeric size", "guard when a", the do forever with no end before
    // the next method, and "if a then" followed by a directive.
    assertEquals(List.of("'digits', 'form' or 'fuzz' expected", "'on' or 'off' expected", "'end' expected", "Instruction expected"), errors);
    // The three directives are the two methods and the routine.
    assertEquals(3, PsiTreeUtil.findChildrenOfType(file, DalleDorDirective.class).size());
    // The last keyword instruction in pre-order is the call; the trailing comma carries it over
    // the line comment onto "b", and its text stops before the final newline.
    assertEquals("call f a, -- more\n    b", PsiTreeUtil.findChildrenOfType(file, DalleDorKeywordInstruction.class).stream()
      .reduce((first, second) -> second).get().getText());
  }

  private static PsiFile parse(String text) throws IOException {
    File file = File.createTempFile("test", ".rexx");
    file.deleteOnExit();
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    PsiFile psiFile = DalleDorStandaloneParser.parse(file);
    // Comparing the tree's text with the input shows that the tree covers every character exactly
    // once.
    assertEquals(text, psiFile.getText());
    return psiFile;
  }

  private static List<String> types(PsiElement element) {
    List<String> types = new ArrayList<>();
    for (PsiElement child : element.getChildren()) {
      String type = child.getNode().getElementType().toString();
      // WHITE_SPACE is dropped so that the expected lists name only significant children.
      if (!type.equals("WHITE_SPACE")) types.add(type);
    }
    return types;
  }

  private static List<String> texts(Iterable<? extends PsiElement> elements, boolean instructionTypes) {
    List<String> texts = new ArrayList<>();
    for (PsiElement element : elements) {
      // With instructionTypes false, only keyword instructions give their type, and every other
      // element gives its text.
      texts.add(instructionTypes || element instanceof DalleDorKeywordInstruction ? element.getNode().getElementType().toString()
                                                                                   : element.getText());
    }
    return texts;
  }
}
