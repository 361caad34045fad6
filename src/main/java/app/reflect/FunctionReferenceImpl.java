/*
 * Function reference that passes its arguments to the superclass and fixes the final constructor
 * argument at 0.
 */
package app.reflect;

import kotlin.jvm.internal.FunctionReference;

public class FunctionReferenceImpl extends FunctionReference {

    public FunctionReferenceImpl(int arity, Object owner, Class jClass, String name, String signature) {
        super(arity, owner, jClass, name, signature, 0);
    }
}
