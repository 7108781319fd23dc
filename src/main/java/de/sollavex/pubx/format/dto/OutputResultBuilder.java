/*
 * A Consumer of strings that redeclares toString as part of its own contract.
 */
package de.sollavex.pubx.format.dto;

import java.util.function.Consumer;

public interface OutputResultBuilder extends Consumer<String> {

    @Override
    String toString();
}
