package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.internal.g_2$b;

public class ClassSimpleNameProperty extends PropertyReference implements Function0 {
    /**
     * Returns itself, so this property is its own reflected form.
     */
    @Override // app.reflect.CallableReference
    public final yc.a_2 computeReflected() {
        ReflectionHolder.factory.getClass();
        return this;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The cast throws ClassCastException unless this instance is a g_2$b.
        return ((g_2$b) this).b.getClass().getSimpleName();
    }

    public ClassSimpleNameProperty(Object obj) {
        super(obj);
    }
}
