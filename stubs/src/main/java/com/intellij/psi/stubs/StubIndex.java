// Stand-in for the IDE platform's StubIndex: no serialized stubs; keys and elements are found by walking the PSI of the project's files.
package com.intellij.psi.stubs;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class StubIndex {
  private static final StubIndex ourInstance = new StubIndex();

  @NotNull
  public static StubIndex getInstance() {
    return ourInstance;
  }

  @NotNull
  public <K, Psi extends PsiElement> Collection<K> getAllKeys(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull Project project) {
    Collection<K> keys = new LinkedHashSet<>();
    for (Psi element : elements(indexKey, project, GlobalSearchScope.allScope(project))) keys.add(indexKey.myKeyOf.apply(element));
    return keys;
  }

  /**
   * requiredClass is ignored here, because elements are picked by the key's own element class; the
   * platform uses it to check each element's type.
   */
  public <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key, @NotNull Project project,
                                                              @NotNull GlobalSearchScope scope, @NotNull Class<Psi> requiredClass,
                                                              @NotNull Processor<? super Psi> processor) {
    for (Psi element : elements(indexKey, project, scope)) {
      if (key.equals(indexKey.myKeyOf.apply(element)) && !processor.process(element)) return false;
    }
    return true;
  }

  /**
   * Each call walks the project directory and parses every language file in scope, instead of
   * reading a built index as the platform does.
   */
  private static <Psi extends PsiElement> List<Psi> elements(StubIndexKey<?, Psi> indexKey, Project project, GlobalSearchScope scope) {
    List<Psi> result = new ArrayList<>();
    try (Stream<Path> paths = Files.walk(project.getBaseDir().toIoFile().toPath())) {
      for (Path path : (Iterable<Path>)paths.sorted()::iterator) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
        if (!file.isDirectory() && file.getFileType() instanceof LanguageFileType && scope.contains(file)) {
          result.addAll(PsiTreeUtil.findChildrenOfType(PsiManager.getInstance(project).findFile(file), indexKey.myElementClass));
        }
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return result;
  }
}
