// Stand-in for the IDE platform's RunResult: a command's value, or what it threw.
package com.intellij.openapi.application;

public class RunResult<T> extends Result<T> {
  private Throwable myThrowable;

  public T getResultObject() {
    return myResult;
  }

  public void setThrowable(Throwable throwable) {
    myThrowable = throwable;
  }

  public Throwable getThrowable() {
    return myThrowable;
  }
}
