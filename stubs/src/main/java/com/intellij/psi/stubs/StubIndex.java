// Stand-in for the IDE platform's StubIndex: no serialized stubs; keys and elements are found by walking the PSI of the project's files.
package com.intellij.psi.stubs;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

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
    for (Psi element : elements(indexKey, project, GlobalSearchScope.allScope(project))) {
      keys.add(indexKey.myKeyOf.apply(element));
    }
    return keys;
  }

  public <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key, @NotNull Project project,
                                                              @NotNull GlobalSearchScope scope, @NotNull Class<Psi> requiredClass,
                                                              @NotNull Processor<? super Psi> processor) {
    for (Psi element : elements(indexKey, project, scope)) {
      if (key.equals(indexKey.myKeyOf.apply(element)) && !processor.process(element)) return false;
    }
    return true;
  }

  private static <Psi extends PsiElement> List<Psi> elements(StubIndexKey<?, Psi> indexKey, Project project, GlobalSearchScope scope) {
    List<Psi> result = new ArrayList<>();
    List<VirtualFile> files = new ArrayList<>();
    files.add(project.getBaseDir());
    for (int i = 0; i < files.size(); i++) {
      VirtualFile file = files.get(i);
      if (file.isDirectory()) {
        VirtualFile[] children = file.getChildren();
        Arrays.sort(children, Comparator.comparing(VirtualFile::getName));
        files.addAll(Arrays.asList(children));
        continue;
      }
      boolean source = scope.contains(file) && file.getFileType() instanceof LanguageFileType;
      PsiFile psiFile = source ? PsiManager.getInstance(project).findFile(file) : null;
      if (psiFile != null) collect(psiFile, indexKey.myElementClass, result);
    }
    return result;
  }

  private static <Psi extends PsiElement> void collect(PsiElement element, Class<Psi> elementClass, List<Psi> result) {
    if (elementClass.isInstance(element)) result.add(elementClass.cast(element));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      collect(child, elementClass, result);
    }
  }
}
