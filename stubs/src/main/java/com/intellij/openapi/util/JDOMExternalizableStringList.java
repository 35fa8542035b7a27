// Stand-in for the IDE platform's JDOMExternalizableStringList: a list of strings kept in settings.
package com.intellij.openapi.util;

import java.util.ArrayList;

public class JDOMExternalizableStringList extends ArrayList<String> {
}
