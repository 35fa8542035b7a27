// Stand-in for the IDE platform's SoftReference: a soft reference.
package com.intellij.reference;

public class SoftReference<T> extends java.lang.ref.SoftReference<T> {
  public SoftReference(T referent) {
    super(referent);
  }
}
