package org.dalledor.ide.standalone.examples;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.dalledor.ide.standalone.DalleDorStandaloneParser;

public class PrintError {

    /**
     * This class looks for error PsiElements and provides a description
     */
    public static void main(String[] args) {
        try {
            // get file
            File file = new File(PrintError.class.getResource("/examples/filesToParse/example3.rexx").getFile());
            // parse file with parser
            PsiFile psiFile = DalleDorStandaloneParser.parse(file);
            // traverse AST
            PsiElement root = psiFile.getNode().getPsi(); // get root element = PSI file element
            // find all error elements
            Collection<PsiErrorElement> errors = PsiTreeUtil.findChildrenOfType(root, PsiErrorElement.class);
            // Syntax errors show up as PsiErrorElement nodes in the tree rather than as
            // exceptions. A file without errors therefore prints nothing here.
            for (PsiErrorElement error : errors){
                System.out.println(error.getErrorDescription());
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
