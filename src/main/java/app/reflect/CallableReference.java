/*
 * Base for callable references. It keeps the receiver, owner class, name and JVM signature given
 * at construction, and turns the owner class into a class container for reflection. Subclasses
 * supply computeReflected, whose result can be cached in the reflected field; that field is
 * transient, so it is not serialized.
 */
package app.reflect;

import java.io.ObjectStreamException;
import java.io.Serializable;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KCallable;

public abstract class CallableReference implements KCallable, Serializable {

    public transient KCallable reflected;

    public final Object receiver;

    public final Class ownerClass;

    public CallableReference(Object receiver, Class ownerClass, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public final ClassBasedDeclarationContainer getKotlinClass() {
        Class cls = this.ownerClass;
        if (cls == null) {
            return null;
        }
        // Top-level owners get the lightweight ClassReferenceImpl and all other owners get a
        // ClassReference. A null owner returns null above.
        if (this.isTopLevel) {
            ReflectionHolder.factory.getClass();
            return new ClassReferenceImpl(cls);
        }
        ReflectionHolder.factory.getClass();
        return new ClassReference(cls);
    }

    public abstract KCallable computeReflected();

    public final String name;

    public final String signature;

    public final boolean isTopLevel;

    public static final class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
