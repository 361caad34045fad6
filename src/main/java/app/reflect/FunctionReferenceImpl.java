package app.reflect;

/**
 * Passes every argument unchanged to FunctionReferenceBase and adds no behavior.
 */
public class FunctionReferenceImpl extends FunctionReferenceBase {

    public FunctionReferenceImpl(int arity, Object owner, Class jClass, String name, String signature) {
        super(arity, owner, jClass, name, signature);
    }
}
