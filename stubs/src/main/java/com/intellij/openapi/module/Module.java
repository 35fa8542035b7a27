// Stand-in for the IDE platform's Module: a part of a project, holding user data.
package com.intellij.openapi.module;

import com.intellij.openapi.util.UserDataHolderEx;

public interface Module extends UserDataHolderEx {
}
