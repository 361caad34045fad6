/*
 * Mutable, serializable holder for one value. toString prints "null" while the value is unset.
 */
package app.reflect;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {

    public T value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
