/*
 * Produces the ids of persistent objects from random UUIDs.
 */
package de.sollavex.commons;

import java.util.UUID;

/**
 * Creates the 32 character ids of the persistent objects (see LogUtil.LENGTH_GENERATED_ID).
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /**
     * @return a random UUID as 32 lower-case hex digits, without dashes
     */
    public static String createId() {
        // The 36-character UUID text loses its four dashes, which leaves 32 characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
