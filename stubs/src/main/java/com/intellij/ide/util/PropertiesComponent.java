// Stand-in for the IDE platform's PropertiesComponent: a project's named values, kept in .workspace.properties in its directory.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertiesComponent {
  private final File myFile;
  private final Properties myValues = new Properties();

  PropertiesComponent(@NotNull Project project) {
    myFile = new File(project.getBasePath(), ".workspace.properties");
    if (myFile.isFile()) {
      try (Reader reader = Files.newBufferedReader(myFile.toPath())) {
        myValues.load(reader);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  @NotNull
  public static PropertiesComponent getInstance(@NotNull Project project) {
    return project.getService(PropertiesComponent.class);
  }

  @Nullable
  public String getValue(@NotNull String name) {
    return myValues.getProperty(name);
  }

  /**
   * Each call rewrites .workspace.properties at once, and a null value throws here, while the
   * platform's setValue removes the key on null.
   */
  public void setValue(@NotNull String name, @NotNull String value) {
    myValues.setProperty(name, value);
    try (Writer writer = Files.newBufferedWriter(myFile.toPath())) {
      myValues.store(writer, null);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
