/*
 * Wraps a Kotlin (T) -> Boolean function as a Java Predicate, whose test returns the function's
 * result unchanged.
 */
package org.jetbrains.kotlin.types

import java.util.function.Predicate

private class FunctionPredicate<T>(private val function: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean =
        function(t)
}
