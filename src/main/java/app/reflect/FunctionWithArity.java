/*
 * Declares a function type that reports how many arguments it takes.
 */
package app.reflect;

public interface FunctionWithArity<R> {
    int getArity();
}
