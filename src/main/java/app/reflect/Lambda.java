package app.reflect;

import java.io.Serializable;

/**
 * Arity is fixed at construction.
 */
public abstract class Lambda<R> implements FunctionWithArity<R>, Serializable {

    public final int arity;

    @Override // app.reflect.FunctionWithArity
    public int getArity() {
        return this.arity;
    }

    @Override // java.lang.Object
    public String toString() {
        // Rendering is delegated. The not-null check throws if the renderer returns null.
        ReflectionHolder.factory.getClass();
        String rendered = FeedRefreshObserver.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
        return rendered;
    }

    public Lambda(int arity) {
        this.arity = arity;
    }
}
