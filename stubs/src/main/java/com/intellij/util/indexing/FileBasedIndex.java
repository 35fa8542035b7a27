// Stand-in for the IDE platform's FileBasedIndex: only the callback that receives indexed values.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileBasedIndex {
  public interface ValueProcessor<V> {
    boolean process(VirtualFile file, V value);
  }
}
