package org.dalledor.ide.standalone;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.dalledor.ide.lang.DalleDorFileType;
import org.dalledor.ide.lang.DalleDorLanguage;
import org.dalledor.ide.lang.DalleDorParserDefinition;
import org.jetbrains.annotations.NotNull;

/**
 * Parses a file of the language into its PSI tree with no IDE running: the language's parser definition
 * is registered here, and the file is parsed in a project on its directory. Syntax errors become
 * PsiErrorElements in the tree.
 */
public final class DalleDorStandaloneParser {
  static {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(DalleDorLanguage.INSTANCE, new DalleDorParserDefinition());
  }

  private DalleDorStandaloneParser() {
  }

  /**
   * The file's PSI; its text is read as UTF-8.
   */
  @NotNull
  public static PsiFile parse(@NotNull File file) throws IOException {
    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    Project project = ProjectManager.getInstance().loadAndOpenProject(file.getAbsoluteFile().getParent());
    return PsiFileFactory.getInstance(project).createFileFromText(file.getName(), DalleDorFileType.INSTANCE, text);
  }
}
