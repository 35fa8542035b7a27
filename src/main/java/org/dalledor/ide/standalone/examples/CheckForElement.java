package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.dalledor.ide.lang.psi.DalleDorDirective;
import org.dalledor.ide.lang.psi.DalleDorDirectiveMethod;
import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class CheckForElement {

    public static void main(String[] args) {

        try {

            // get file
            File file = new File(CheckForElement.class.getResource("/examples/filesToParse/example1.rexx").getFile());

            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);

            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // The root line gets no indent: nCopies(0, " ") joins to an empty string, so only the
            // single separating space comes before the type name.
            System.out.println(String.join("", Collections.nCopies(0, " ")) + " " + root.getNode().getElementType().toString());// print root element
            printAST(0, root);// Helper method in this project

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Method to traverse the AST recursively and print all the nodes
     * In this code the method also checks the child nodes for method directives.
     * @param level Deepness of method calls for visual composition
     * @param root Current or root element to print
     */
    public static void printAST(int level, PsiElement root) {

        PsiElement[] children = root.getChildren();
        for (PsiElement child : children) {

            // The banner is printed before the directive's own line, so it appears just above that
            // directive in the output.
            if (child instanceof DalleDorDirective) {
                // Only the second child is checked for a method directive; a directive with fewer
                // children gets no banner.
                if (child.getChildren().length > 1 && child.getChildren()[1] instanceof DalleDorDirectiveMethod) {
                    System.out.println("--------------");
                    System.out.println("Method start");
                    System.out.println("--------------");
                }
            }

            // The indent is level + 1 spaces plus one separator. At level 0 a child gets 2 leading
            // spaces, which is one more than the root line.
            System.out.println(String.join("", Collections.nCopies(level + 1, " ")) + " " + child.getNode().getElementType().toString());
            if (child.getChildren().length > 0)
                printAST(level + 1, child);
        }
    }
}
