/*
 * Base for function objects. It stores a fixed argument count and hands string rendering to the
 * shared reflection factory.
 */
package app.reflect;

import java.io.Serializable;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class Lambda<R> implements FunctionBase<R>, Serializable {

    public final int arity;

    @Override // kotlin.jvm.internal.FunctionBase
    public int getArity() {
        return this.arity;
    }

    @Override // java.lang.Object
    public String toString() {
        ReflectionHolder.factory.getClass();
        // The factory decides the text. The check on the next line throws if the factory returns
        // null.
        String rendered = ReflectionHolder.factory.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
        return rendered;
    }

    public Lambda(int arity) {
        this.arity = arity;
    }
}
