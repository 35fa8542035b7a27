// Stand-in for the IDE platform's PsiModificationTrackerImpl: counts changes of any tree.
package com.intellij.psi.impl;

import com.intellij.psi.util.PsiModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public final class PsiModificationTrackerImpl implements PsiModificationTracker {
  /**
   * Static, so all projects share one count, while the platform keeps one tracker per project.
   */
  private static final AtomicLong ourCount = new AtomicLong();

  private static final AtomicLong ourOutOfCodeBlockCount = new AtomicLong();

  public static void incCounter() {
    ourCount.incrementAndGet();
  }

  public static void incOutOfCodeBlockModificationCounter() {
    ourOutOfCodeBlockCount.incrementAndGet();
  }

  public long getOutOfCodeBlockModificationCount() {
    return ourOutOfCodeBlockCount.get();
  }

  @Override
  public long getModificationCount() {
    return ourCount.get();
  }
}
