/*
 * Makes message ids as random UUID strings, so each call returns a new one.
 */
package app.core.chat.common.data.util;

import java.util.UUID;

/**
 * Ids for new chat messages.
 */
public abstract class IdGenerator {
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
