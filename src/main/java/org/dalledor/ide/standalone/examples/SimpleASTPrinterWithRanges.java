package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class SimpleASTPrinterWithRanges {

    public static void main(String[] args) {

        try {

            // get file
            File file = new File(SimpleASTPrinter.class.getResource("/examples/filesToParse/example1.rexx").getFile());

            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);

            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // For the file element the start is 0, so its end equals the length of the whole text.
            int startIndex = root.getTextRange().getStartOffset();
            // This equals the range's exclusive end offset. An element starting at 10 with 5
            // characters prints end 15, covering offsets 10 to 14.
            int endIndex = startIndex + root.getTextLength();
            System.out.println(String.join("", Collections.nCopies(0, " ")) + " "
                    + root.getNode().getElementType().toString()
                    + "\t\t\tstart-index in text: " + startIndex +" \tend-index in text: " + endIndex);// print root element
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
            // Offsets count characters from the start of the file, not per line, so a child's
            // range always lies inside its parent's range.
            int startIndex = child.getTextRange().getStartOffset();
            int endIndex = startIndex + child.getTextLength();
            System.out.println(String.join("", Collections.nCopies(level + 1, " "))
                    + " " + child.getNode().getElementType().toString()
                    + "\t\t\tstart-index in text: " + startIndex +" \tend-index in text: " + endIndex);
            // Recursion happens only for children that have children of their own, so leaves end
            // the branch.
            if (child.getChildren().length > 0)
                printAST(level + 1, child);
        }
    }
}
