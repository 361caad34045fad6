/*
 * Represents an encoding by its name alone, which cannot be null. Equality and hashing use only
 * that name, so two separately built instances with the same name match as map keys.
 */
package app.event;

/**
 * Named encoding; two encodings are equal when their names are equal.
 */
public final class Encoding {

    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        Encoding encoding = (Encoding) o;
        return name.equals(encoding.name);
    }

    @Override
    public int hashCode() {
        // Mixes the name's hash with a fixed odd constant, so equal names always give equal
        // hashes, as equals requires.
        return 1000003 ^ name.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
