/*
 * Mutable, serializable int holder whose string form is just the number.
 */
package app.reflect;

import java.io.Serializable;

public final class IntRef implements Serializable {

    public int value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
