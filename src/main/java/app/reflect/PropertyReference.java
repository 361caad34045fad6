/*
 * Property reference that resolves its reflected form lazily and caches it in the inherited
 * reflected field. Equality, hashing and text are based on the owner container, name, signature
 * and receiver. Subclasses supply computeReflected; when that returns the reference itself,
 * toString falls back to a fixed message.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty {

    public final boolean reflectsSelf;

    public final KCallable getReflected() {
        if (this.reflectsSelf) {
            return this;
        }
        // A non-null cached result is reused. A null result from computeReflected is computed
        // again on the next call.
        KCallable cached = this.reflected;
        if (cached != null) {
            return cached;
        }
        KCallable computed = computeReflected();
        this.reflected = computed;
        return computed;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            PropertyReference propertyReference = (PropertyReference) obj;
            // Two references match only when the owner container, name, signature and receiver all
            // match. hashCode leaves out the receiver, which stays consistent because equal
            // objects still share a hash.
            return !getKotlinClass().equals(propertyReference.getKotlinClass()) || !this.name.equals(propertyReference.name) || !this.signature.equals(propertyReference.signature) || !Intrinsics.areEqual(this.receiver, propertyReference.receiver) ? false : true;
        }
        // Any other KProperty is compared against this reference's reflected form.
        if (obj instanceof KProperty) {
            return obj.equals(getReflected());
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        KCallable reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        // Reached when the reflected form is this object, for example "property classSimpleName
        // (Kotlin reflection is not available)".
        return new StringBuilder("property ").append(this.name).append(" (Kotlin reflection is not available)").toString();
    }

    public PropertyReference() {
        super(CallableReference.NoReceiver.INSTANCE, null, null, null, false);
        this.reflectsSelf = false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int result = getKotlinClass().hashCode() * 31;
        result = (this.name.hashCode() + result) * 31;
        return this.signature.hashCode() + result;
    }

    public PropertyReference(Object receiver) {
        // Fixed to the top-level classSimpleName getter owned by ClassSimpleNameProperty.
        super(receiver, ClassSimpleNameProperty.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        this.reflectsSelf = false;
    }
}
