package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.dalledor.ide.lang.psi.DalleDorKeywordInstruction;
import org.dalledor.ide.lang.psi.DalleDorStringLit;
import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class CountKeywordsAndLiterals {

    /**
     * This class counts dalleDorKeywordInstructions and dalleDorStringLits
     * It uses PsiTreeUtil method with multiple parameters
     */
    public static void main(String[] args) {
        // The root element itself is never counted, only its descendants.
        try {
            // get file
            File file = new File(CountKeywordsAndLiterals.class.getResource("/examples/filesToParse/example1.rexx").getFile());
            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);
            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // find all DalleDorKeywordInstruction and DalleDorStringLit
            Collection<PsiElement> keywordsAndStringLiterals =
                    PsiTreeUtil.findChildrenOfAnyType(root,DalleDorKeywordInstruction.class, DalleDorStringLit.class);
            // Every descendant is visited once, so an element matching both classes is counted
            // only once. The size is therefore the combined count, which can be less than the two
            // separate counts added together.
            System.out.println("The sum of keyword instructions and string literals is "+keywordsAndStringLiterals.size()+".");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
