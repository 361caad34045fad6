package app.reflect;

public final class ClassReferenceImpl implements ClassContainer {

    public final Class<?> jClass;

    @Override // app.reflect.ClassContainer
    public final Class<?> getJClass() {
        return this.jClass;
    }

    /**
     * Equality and hash use only the wrapped class, so two wrappers of one class are equal.
     */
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
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }

    public ClassReferenceImpl(Class cls) {
        // A null class is rejected.
        Intrinsics.checkNotNullParameter(cls, "jClass");
        this.jClass = cls;
    }
}
