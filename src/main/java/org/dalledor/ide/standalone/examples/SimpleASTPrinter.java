package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class SimpleASTPrinter {

    public static void main(String[] args) {

        try {

            // get file
            File file = new File(SimpleASTPrinter.class.getResource("/examples/filesToParse/example1.rexx").getFile());

            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);

            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            System.out.println(String.join("", Collections.nCopies(0, " ")) + " " + root.getNode().getElementType().toString());// print root element
            printAST(0, root);// Helper method in this project

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Method to traverse the AST recursively and print all the nodes
     * @param level Deepness of method calls for visual composition
     * @param root Current or root element to print
     */
    public static void printAST(int level, PsiElement root) {

        for (PsiElement child : root.getChildren()) {

            // Each level adds one space: a child at level 0 gets 2 leading spaces and one at level
            // 2 gets 4, so every child sits one space right of its parent.
            System.out.println(String.join("", Collections.nCopies(level + 1, " ")) + " " + child.getNode().getElementType().toString());
            // The recursion depth equals the tree depth. A child with no children ends its branch
            // without a further call.
            if (child.getChildren().length > 0)
                printAST(level + 1, child);
        }
    }
}
