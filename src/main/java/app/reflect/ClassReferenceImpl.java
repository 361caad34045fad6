/*
 * Identifies a Java class where a class container is expected, but offers no member reflection.
 * Equality and hashing depend only on the wrapped Class, so two instances over the same class
 * compare equal.
 */
package app.reflect;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;

public final class ClassReferenceImpl implements ClassBasedDeclarationContainer {

    public final Class<?> jClass;

    @Override // kotlin.jvm.internal.ClassBasedDeclarationContainer
    public final Class<?> getJClass() {
        return this.jClass;
    }

    @Override // kotlin.reflect.KDeclarationContainer
    public final Collection<KCallable<?>> getMembers() {
        // Member listing is not available here, and every call throws.
        throw new KotlinReflectionNotSupportedError();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return (obj instanceof ClassReferenceImpl) && Intrinsics.areEqual(this.jClass, ((ClassReferenceImpl) obj).jClass);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // For String.class this renders "class java.lang.String (Kotlin reflection is not
        // available)".
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }

    public ClassReferenceImpl(Class jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }
}
