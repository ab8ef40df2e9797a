/*
 * Holds one insertion-ordered map of entries and nothing else.
 */
package app.ptt;

import java.util.LinkedHashMap;

public final class KeyedRegistry {
    public final LinkedHashMap entries = new LinkedHashMap<>();
}
