/*
 * Runtime checks that a function object takes the expected number of arguments. When it does not,
 * a ClassCastException is thrown with a "X cannot be cast to Y" message.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionBase;

public final class FunctionCasts {
    public static void throwClassCast(Object value, String className) {
        // A null value appears as "null" in the exception message.
        String name = value == null ? "null" : value.getClass().getName();
        throw new ClassCastException(name + " cannot be cast to " + className);
    }

    // Null passes; any other value must take exactly two arguments.
    public static void checkFunctionTwo(Function2<?, ?, ?> function) {
        boolean valid = true;
        if (function != null) {
            // The arity comes from FunctionBase when the object implements it. Otherwise it comes
            // from the function interface implemented, with 2 as the default, so a plain Function2
            // passes.
            int arity = function instanceof FunctionBase ? ((FunctionBase) function).getArity() : function instanceof Function0 ? 0 : function instanceof Function1 ? 1 : 2;
            if (arity == 2) {
                return;
            } else {
                valid = false;
            }
        }
        if (valid) {
            return;
        }
        throwClassCast(function, "kotlin.jvm.functions.Function2");
        throw null;
    }
}
