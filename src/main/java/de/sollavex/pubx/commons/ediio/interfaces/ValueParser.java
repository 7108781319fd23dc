/*
 * Joins deserialize and serialize for one value type in one interface.
 */
package de.sollavex.pubx.commons.ediio.interfaces;

public interface ValueParser<T> extends Deserializer<T>, Serializer<T> {

}
