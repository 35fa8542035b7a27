/*
 * Lexes the given range in one pass into two parallel lists, token types and start offsets, which
 * getTokenType, getTokenStart, getTokenEnd and advance then walk by index. start calls lexToken
 * repeatedly; lexToken chooses a token by its first one or two characters and records it through
 * add. A final end offset is appended, so each token's end is the next token's start. A newline
 * can rewrite the last real token before it from COMMA to CONTINUATION, so a token's type may
 * change when the following line break is lexed.
 */
package org.dalledor.ide.lang;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.dalledor.ide.lang.DalleDorTokenTypes.*;

/**
 * Object-oriented REXX tokens. The whole range is lexed on start. Block comments nest; a string may
 * double its quote inside and end in a radix letter ('ff'x, '0101'b); a symbol that reads as a number
 * is a NUMBER. A comma that ends a line, blanks and comments aside, is a CONTINUATION.
 */
public class DalleDorLexer extends Lexer {
  /**
   * Matches text that has read up to an exponent letter, e.g. "1.5E", so that a following sign and
   * digits join the number.
   */
  private static final Pattern MANTISSA = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)[eE]");
  /**
   * "12", "1.", ".5" and "1.5E+3" match; "1.5E" and "12abc" do not, and become SYMBOL.
   */
  private static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
  /**
   * "=" is absent because it lexes as EQ, and "¬" is turned into a backslash before lookup.
   */
  private static final Set<String> COMPARISONS =
    Set.of("==", "<", ">", "<=", ">=", "<>", "><", "<<", ">>", "<<=", ">>=", "\\=", "\\==", "\\<", "\\>", "\\<<", "\\>>");

  private CharSequence myBuffer;
  private int myEnd;
  private final List<IElementType> myTypes = new ArrayList<>();
  /**
   * Holds one entry more than myTypes: the end offset appended by start, which serves as the end
   * of the last token.
   */
  private final List<Integer> myStarts = new ArrayList<>();
  /**
   * Index of the current token; once it reaches the size of myTypes, getTokenType returns null.
   */
  private int myIndex;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    int offset = startOffset;
    while (offset < endOffset) {
      offset = lexToken(offset);
    }
    myStarts.add(endOffset);
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myStarts.get(myIndex);
  }

  @Override
  public int getTokenEnd() {
    return myStarts.get(myIndex + 1);
  }

  @Override
  public void advance() {
    myIndex++;
  }

  private char at(int offset) {
    // Past the range this returns 0, which no branch accepts, so the lookahead loops stop without
    // their own bounds checks.
    return offset < myEnd ? myBuffer.charAt(offset) : 0;
  }

  /**
   * Adds the token at the offset and returns the offset after it.
   */
  private int lexToken(int start) {
    char c = at(start);
    char next = at(start + 1);
    int end = start + 1;
    if (c == ' ' || c == '\t' || c == '\f') {
      while (at(end) == ' ' || at(end) == '\t' || at(end) == '\f') end++;
      return add(TokenType.WHITE_SPACE, start, end);
    }
    if (c == '\n' || c == '\r') {
      // Walks back over blanks and comments. If the last real token is a comma, it becomes
      // CONTINUATION and this newline is lexed as a blank. For example, in "x = f(a, -- note"
      // followed by a line break, the clause goes on.
      int last = myTypes.size() - 1;
      while (last >= 0 && (myTypes.get(last) == TokenType.WHITE_SPACE || COMMENTS.contains(myTypes.get(last)))) last--;
      boolean continued = last >= 0 && myTypes.get(last) == COMMA;
      if (continued) myTypes.set(last, CONTINUATION);
      // "\r\n" forms a single token of two characters.
      return add(continued ? TokenType.WHITE_SPACE : NEWLINE, start, c == '\r' && next == '\n' ? start + 2 : end);
    }
    if (c == '/' && next == '*') {
      return add(at(start + 2) == '*' && at(start + 3) != '/' ? DOC_COMMENT : BLOCK_COMMENT, start, skipComment(start));
    }
    if (c == '-' && next == '-') {
      while (end < myEnd && at(end) != '\n' && at(end) != '\r') end++;
      return add(EOL_COMMENT, start, end);
    }
    if (c == '\'' || c == '"') {
      return lexString(start);
    }
    if (isSymbolChar(c)) {
      while (isSymbolChar(at(end))) end++;
      // the sign of an exponent belongs to the number: 1.5E+3
      if ((at(end) == '+' || at(end) == '-') && Character.isDigit(at(end + 1)) && MANTISSA.matcher(myBuffer.subSequence(start, end)).matches()) {
        end++;
        while (isSymbolChar(at(end))) end++;
      }
      return add(NUMBER_PATTERN.matcher(myBuffer.subSequence(start, end)).matches() ? NUMBER : SYMBOL, start, end);
    }
    if (c == '=' || c == '<' || c == '>' || c == '\\' || c == '\u00AC') {
      // Longest match first. For "\==" the 3-character operator wins; for "<=a" the 3-character
      // text fails and "<=" matches.
      for (int length = 3; length > 0; length--) {
        if (start + length > myEnd) continue;
        String operator = myBuffer.subSequence(start, start + length).toString().replace('\u00AC', '\\');
        if (operator.equals("=")) return add(EQ, start, end);
        if (COMPARISONS.contains(operator)) return add(COMPARISON_OP, start, start + length);
      }
      // Reached only by a lone "\" or "¬", since "=", "<" and ">" always match at length 1.
      return add(NOT, start, end);
    }
    IElementType doubled = next != c ? null : switch (c) {
      case ':' -> DOUBLE_COLON;
      case '~' -> DOUBLE_TILDE;
      case '|' -> CONCAT;
      case '&' -> XOR;
      case '*' -> POWER;
      case '/' -> REMAINDER;
      default -> null;
    };
    if (doubled != null) {
      return add(doubled, start, start + 2);
    }
    return add(switch (c) {
      case ';' -> SEMICOLON;
      case ',' -> COMMA;
      case ':' -> COLON;
      case '(' -> LPAREN;
      case ')' -> RPAREN;
      case '[' -> LBRACKET;
      case ']' -> RBRACKET;
      case '~' -> TILDE;
      case '+' -> PLUS;
      case '-' -> MINUS;
      case '*' -> MUL;
      case '/' -> DIV;
      case '%' -> INT_DIV;
      case '|' -> OR;
      case '&' -> AND;
      default -> TokenType.BAD_CHARACTER;
    }, start, end);
  }

  /**
   * Appends only a start, so the next token must begin at the returned offset for the ends to be
   * right.
   */
  private int add(IElementType type, int start, int end) {
    myTypes.add(type);
    myStarts.add(start);
    return end;
  }

  private int skipComment(int start) {
    int depth = 0;
    int end = start;
    while (end < myEnd) {
      if (at(end) == '/' && at(end + 1) == '*') {
        depth++;
        end += 2;
      }
      else if (at(end) == '*' && at(end + 1) == '/') {
        end += 2;
        if (--depth == 0) return end;
      }
      else {
        end++;
      }
    }
    return myEnd;
  }

  /**
   * A string ends at the first quote that is not doubled; the end of the line cuts it off.
   */
  private int lexString(int start) {
    char quote = at(start);
    int end = start + 1;
    while (end < myEnd && at(end) != '\n' && at(end) != '\r') {
      // A quote followed by another quote is an escaped quote, not the end of the string.
      if (at(end) == quote && at(end + 1) != quote) {
        char radix = Character.toLowerCase(at(end + 1));
        // A trailing 'x' or 'b' joins the string only when no symbol character follows it. 'ff'x
        // is one token, but 'a'xyz lexes as the string 'a' and then the symbol xyz.
        return add(STRING, start, (radix == 'x' || radix == 'b') && !isSymbolChar(at(end + 2)) ? end + 2 : end + 1);
      }
      // Skips both quotes of a doubled pair, so 'it''s' stays one string.
      end += at(end) == quote ? 2 : 1;
    }
    // Ends before the line break, which still lexes as its own token.
    return add(UNCLOSED_STRING, start, end);
  }

  private static boolean isSymbolChar(char c) {
    return Character.isLetterOrDigit(c) || c == '.' || c == '!' || c == '?' || c == '_';
  }
}
