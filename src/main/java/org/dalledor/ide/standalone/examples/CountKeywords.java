/*
 * Parses the example1.rexx resource with DalleDorStandaloneParser and prints how many
 * DalleDorKeywordInstruction elements its PSI tree holds.
 */
package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.dalledor.ide.lang.psi.DalleDorKeywordInstruction;
import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class CountKeywords {

    public static void main(String[] args) {

        try {

            // get file
            File file = new File(CheckForElement.class.getResource("/examples/filesToParse/example1.rexx").getFile());

            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);

            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element

            // find all DalleDorKeywordInstruction
            Collection<PsiElement> keywords = PsiTreeUtil.findChildrenOfType(root, DalleDorKeywordInstruction.class);

            // PsiTreeUtil.findChildrenOfType searches all descendants of the root, not only its
            // direct children, so nested keyword instructions are counted too; a file without any
            // prints 0.
            System.out.println("There are " + keywords.size() + " keyword instructions.");

        } catch (IOException ex) {
            // Only the parser call can throw this IOException; it is printed and no count is
            // shown.
            ex.printStackTrace();
        }
    }
}
