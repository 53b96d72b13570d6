/*
 * Builds one static lookup table by copying the maps of seven entry classes, in order, when
 * MapRegistry is first loaded.
 */
package registry;

import java.util.HashMap;

import lt.FifthEntries;
import lt.FirstEntries;
import lt.FourthEntries;
import lt.SecondEntries;
import lt.SeventhEntries;
import lt.SixthEntries;
import lt.ThirdEntries;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MapRegistry {
    public static final HashMap REGISTRY = new HashMap();

    static {
        // Later putAll calls overwrite earlier ones, so a key present in several maps keeps the
        // value from the last of them.
        REGISTRY.putAll(FirstEntries.map);
        REGISTRY.putAll(SecondEntries.map);
        REGISTRY.putAll(ThirdEntries.map);
        REGISTRY.putAll(FourthEntries.map);
        REGISTRY.putAll(FifthEntries.map);
        REGISTRY.putAll(SixthEntries.map);
        REGISTRY.putAll(SeventhEntries.map);
    }
}
