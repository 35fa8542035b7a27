/*
 * Collects the files a stylesheet imports so they can be indexed. getIncludeInfos first does a
 * cheap text scan for "@import" and returns the shared empty array if there is none. Otherwise it
 * walks the whole PSI tree and takes every URI of every import that is neither a web URL nor a UNC
 * path. It passes each such URI, with its extension and the host file's extension, to the
 * subclass's addImports, which appends entries to one shared result list. Subclasses also decide
 * which files and file types take part.
 */
package com.intellij.psi.css.include;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.xml.util.HtmlUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCssFileIncludeProvider extends FileIncludeProvider {
  @Override
  @NotNull public abstract String getId();

  public abstract boolean acceptFile(VirtualFile file);

  public abstract void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> consumer);

  @Override
  @NotNull
  public final FileIncludeInfo[] getIncludeInfos(FileContent inputData) {
    // The substring check skips the tree walk for files with no import at all; a false match, such
    // as "@import" inside a comment, only costs an empty walk.
    if (!hasImports(inputData.getContentAsText())) return FileIncludeInfo.EMPTY;

    final List<FileIncludeInfo> result = ContainerUtil.newArrayList();
    final VirtualFile hostFile = inputData.getFile();
    // A file without an extension gets "" instead of null, so addImports always receives a
    // non-null host extension.
    final String hostFileExt = StringUtil.notNullize(hostFile.getExtension());

    inputData.getPsiFile().accept(new CssElementVisitor() {
      @Override
      public void visitCssImport(CssImport cssImport) {
        for (String uri : cssImport.getUriStrings()) {
          if (canBeResolvedToLocalFile(uri)) {
            String uriExt = FileUtilRt.getExtension(uri);
            addImports(result, hostFile, hostFileExt, uri, uriExt);
          }
        }
      }

      @Override
      public void visitElement(PsiElement element) {
        // Recursing into children lets imports nested at any depth be reached; without this only
        // the root element would be visited.
        element.acceptChildren(this);
      }
    });

    return result.toArray(new FileIncludeInfo[result.size()]);
  }

  // Web URLs and UNC paths are not treated as local files.
  private static boolean canBeResolvedToLocalFile(@NotNull String uri) {
    return !HtmlUtil.hasHtmlPrefix(uri) && !uri.startsWith("\\\\");
  }

  /**
   * Subclasses may override this pre-filter, but an override that returns false for a file with
   * imports would drop all of its includes.
   */
  protected boolean hasImports(@NotNull CharSequence hostFileText) {
    return CharArrayUtil.indexOf(hostFileText, "@import", 0) >= 0;
  }

  protected abstract void addImports(@NotNull List<FileIncludeInfo> result,
                                     @NotNull VirtualFile hostFile,
                                     @NotNull String hostFileExt,
                                     @NotNull String uri,
                                     @NotNull String uriExt);
}
