/*
 * Parses the example2.rexx resource with DalleDorStandaloneParser, collects every DalleDorExpr in
 * its PSI tree and prints the source text of each one, one per line.
 */
package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.dalledor.ide.lang.psi.DalleDorExpr;
import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class ExpressionPrinter {

    /**
     * This class looks for general dalleDorExpr
     */
    public static void main(String[] args) {
        try {
            // get file
            File file = new File(ExpressionPrinter.class.getResource("/examples/filesToParse/example2.rexx").getFile());
            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);
            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // find all DalleDorExpr
            Collection<PsiElement> exprs = PsiTreeUtil.findChildrenOfType(root, DalleDorExpr.class);
            System.out.println("The file contains following expressions: ");
            for (PsiElement expr : exprs) {
                // Nested expressions are collected as well, so the text of an inner expression is
                // printed on its own line and also appears inside the printed text of the
                // expression around it.
                System.out.println(expr.getText());
            }
        }
        catch (IOException ex) {
            // Only the parser call can throw this IOException, so the stack trace appears before
            // the heading would have been printed.
            ex.printStackTrace();
        }
    }
}
