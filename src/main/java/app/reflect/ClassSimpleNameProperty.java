/*
 * Property whose value is the simple class name of the bound receiver, for example "String" for a
 * String receiver. The property serves as its own reflected form.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KCallable;

public abstract class ClassSimpleNameProperty extends PropertyReference implements Function0 {
    @Override // app.reflect.CallableReference
    public final KCallable computeReflected() {
        ReflectionHolder.factory.getClass();
        return this;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.receiver.getClass().getSimpleName();
    }

    public ClassSimpleNameProperty(Object receiver) {
        super(receiver);
    }
}
