package org.dalledor.ide.lang;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The tokens of the language; each prints its own name. Blanks are the platform's WHITE_SPACE, a newline
 * is a token of its own since it ends a clause, unless a comma ends the line.
 */
public interface DalleDorTokenTypes {
  IElementType SYMBOL = new IElementType("SYMBOL", DalleDorLanguage.INSTANCE);
  /** A symbol the parser has read as a keyword. */
  IElementType KEYWORD = new IElementType("KEYWORD", DalleDorLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", DalleDorLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", DalleDorLanguage.INSTANCE);
  /** A string that the end of its line cuts off. */
  IElementType UNCLOSED_STRING = new IElementType("UNCLOSED_STRING", DalleDorLanguage.INSTANCE);
  IElementType NEWLINE = new IElementType("NEWLINE", DalleDorLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType("SEMICOLON", DalleDorLanguage.INSTANCE);
  IElementType COMMA = new IElementType("COMMA", DalleDorLanguage.INSTANCE);
  /** A comma that ends a line: the clause goes on on the next line, and that newline is a blank. */
  IElementType CONTINUATION = new IElementType("CONTINUATION", DalleDorLanguage.INSTANCE);
  IElementType COLON = new IElementType("COLON", DalleDorLanguage.INSTANCE);
  IElementType DOUBLE_COLON = new IElementType("DOUBLE_COLON", DalleDorLanguage.INSTANCE);
  IElementType LPAREN = new IElementType("LPAREN", DalleDorLanguage.INSTANCE);
  IElementType RPAREN = new IElementType("RPAREN", DalleDorLanguage.INSTANCE);
  IElementType LBRACKET = new IElementType("LBRACKET", DalleDorLanguage.INSTANCE);
  IElementType RBRACKET = new IElementType("RBRACKET", DalleDorLanguage.INSTANCE);
  IElementType TILDE = new IElementType("TILDE", DalleDorLanguage.INSTANCE);
  IElementType DOUBLE_TILDE = new IElementType("DOUBLE_TILDE", DalleDorLanguage.INSTANCE);
  IElementType EQ = new IElementType("EQ", DalleDorLanguage.INSTANCE);
  /** Every comparison but "=": "==", "\=", "<>", "<=", ">>", ... */
  IElementType COMPARISON_OP = new IElementType("COMPARISON_OP", DalleDorLanguage.INSTANCE);
  IElementType PLUS = new IElementType("PLUS", DalleDorLanguage.INSTANCE);
  IElementType MINUS = new IElementType("MINUS", DalleDorLanguage.INSTANCE);
  IElementType MUL = new IElementType("MUL", DalleDorLanguage.INSTANCE);
  IElementType DIV = new IElementType("DIV", DalleDorLanguage.INSTANCE);
  IElementType INT_DIV = new IElementType("INT_DIV", DalleDorLanguage.INSTANCE);
  IElementType REMAINDER = new IElementType("REMAINDER", DalleDorLanguage.INSTANCE);
  IElementType POWER = new IElementType("POWER", DalleDorLanguage.INSTANCE);
  IElementType CONCAT = new IElementType("CONCAT", DalleDorLanguage.INSTANCE);
  IElementType AND = new IElementType("AND", DalleDorLanguage.INSTANCE);
  IElementType OR = new IElementType("OR", DalleDorLanguage.INSTANCE);
  IElementType XOR = new IElementType("XOR", DalleDorLanguage.INSTANCE);
  IElementType NOT = new IElementType("NOT", DalleDorLanguage.INSTANCE);
  IElementType DOC_COMMENT = new IElementType("DOC_COMMENT", DalleDorLanguage.INSTANCE);
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT", DalleDorLanguage.INSTANCE);
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT", DalleDorLanguage.INSTANCE);

  TokenSet COMMENTS = TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, EOL_COMMENT);
}
