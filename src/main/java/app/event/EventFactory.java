package app.event;

import transport.Transport;

/** Returns a {@link Transport} for a name, an {@link Encoding} and a {@link Transformer}. */
public interface EventFactory {

    /**
     * Each call returns a Transport for the given name, encoding and transformer.
     */
    Transport build(String name, Encoding encoding, Transformer transformer);
}
