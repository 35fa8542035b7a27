package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class PrintComments {

    /**
     * This class looks for general comments and prints them in the right order from first to last
     * It also distinguishes between different types of comments: DOC_COMMENT, BLOCK_COMMENT and EOL_COMMENT
     */
    public static void main(String[] args) {
        try {
            // get file
            File file = new File(PrintComments.class.getResource("/examples/filesToParse/example4.rexx").getFile());
            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);
            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // find all comments
            Collection<PsiComment> comments = PsiTreeUtil.findChildrenOfType(root, PsiComment.class);
            // Matching is done on the token type's string name. A comment of any other type prints
            // no header and no text, but still gets the blank line below.
            for (PsiComment comment : comments){
                // Print in order of appearance
                if (comment.getTokenType().toString().equals("DOC_COMMENT")) System.out.println("DOC_COMMENT:\n"+comment.getText());
                // These are separate ifs rather than else-ifs. A type name equals at most one of
                // the three strings, so each comment is printed once.
                if (comment.getTokenType().toString().equals("BLOCK_COMMENT")) System.out.println("BLOCK_COMMENT:\n"+comment.getText());
                if (comment.getTokenType().toString().equals("EOL_COMMENT")) System.out.println("EOL_COMMENT:\n"+comment.getText());
                System.out.println();
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
