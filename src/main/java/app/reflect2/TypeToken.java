package app.reflect2;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to represent generic types,
 * so this class does. Forces clients to create a subclass of this class which enables retrieval the
 * type information even at runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can create an empty
 * anonymous inner class:
 *
 * <p>{@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 */
public class TypeToken<T> {
    /** Capture the actual/underlying type. */
    public final Type type;

    /** The raw (Class) type for this token. */
    public final Class<? super T> rawType;

    /** Cache the hash code for this token. */
    public final int hash;

    /**
     * Constructs a new type literal. Derives represented class from type parameter.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type parameter in the
     * anonymous class's type hierarchy so we can reconstitute it at runtime despite erasure.
     */

    @SuppressWarnings("unchecked")
    public TypeToken() {
        // For new TypeToken<List<String>>() {}, this is TypeToken<List<String>>, and its single
        // type argument List<String> is the captured type.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only a direct subclass qualifies. A deeper subclass, or one whose generic superclass
            // is another type, falls through to the exception below.
            if (parameterized.getRawType() == TypeToken.class) {
                this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                // The hash is computed once from the canonical type, so equal tokens always share
                // it.
                this.hash = type.hashCode();
                return;
            }
        } else if (superclass == TypeToken.class) {
            // Subclass created without a type argument.
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    @SuppressWarnings("unchecked")
    public TypeToken(Type unsafeType) {
        // Null is rejected. The type is canonicalized as in the other constructor, so both give
        // equal tokens for the same type.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(unsafeType));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hash = type.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean equals(Object o) {
        // Only the types are compared; which subclass created a token makes no difference.
        return o instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
