/*
 * Exposes a function reference that describes the implementing object.
 */
package app.reflect;

public interface Reflectable {
    public FunctionReferenceImpl getDescriptor();
}
