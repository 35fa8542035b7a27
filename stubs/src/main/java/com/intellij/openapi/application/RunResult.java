// Stand-in for the IDE platform's RunResult: a command's value.
package com.intellij.openapi.application;

public class RunResult<T> extends Result<T> {
  public T getResultObject() {
    return myResult;
  }
}
