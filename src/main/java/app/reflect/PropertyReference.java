package app.reflect;

import bd.b0_2;

public abstract class PropertyReference extends CallableReference implements yc.d_2 {

    public final boolean reflectsSelf;

    /**
     * The reflected form is computed on first use and cached. Both constructors set reflectsSelf
     * false.
     */
    public final yc.a_2 getReflected() {
        if (this.reflectsSelf) {
            return this;
        }
        yc.a_2 cached = this.reflected;
        if (cached != null) {
            return cached;
        }
        yc.a_2 computeReflected = computeReflected();
        this.reflected = computeReflected;
        return computeReflected;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            PropertyReference propertyReference = (PropertyReference) obj;
            // Equal only when owner class, name, signature and receiver all match.
            return !getKotlinClass().equals(propertyReference.getKotlinClass()) || !this.name.equals(propertyReference.name) || !this.signature.equals(propertyReference.signature) || !Intrinsics.areEqual(this.receiver, propertyReference.receiver) ? false : true;
        }
        // Any other yc.d_2 is compared against this reference's reflected form.
        if (obj instanceof yc.d_2) {
            return obj.equals(getReflected());
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        yc.a_2 reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        // Used when there is no separate reflected form. Example: property classSimpleName (Kotlin
        // reflection is not available).
        StringBuilder sb2 = new StringBuilder("property ");
        return com.facebook.login.b_2.g(sb2, this.name, " (Kotlin reflection is not available)");
    }

    public PropertyReference() {
        super(CallableReference.NoReceiver.INSTANCE, null, null, null, false);
        this.reflectsSelf = false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The receiver is left out of the hash. That keeps it consistent with equals, since equal
        // references still share class, name and signature.
        int result = getKotlinClass().hashCode() * 31;
        result = (this.name.hashCode() + result) * 31;
        return this.signature.hashCode() + result;
    }

    public PropertyReference(Object obj) {
        // Fixed to the top-level classSimpleName getter owned by b0_2.
        super(obj, b0_2.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        this.reflectsSelf = false;
    }
}
