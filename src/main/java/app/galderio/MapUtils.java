/*
 * Builds an immutable map holding exactly one key and value pair.
 */
package app.galderio;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils
{
    public static <K, V> Map<K, V> mapOf(K key, V value)
    {
        return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key, value)});
    }
}
