/*
 * World flag constants with the same bit scheme, EXPLOSIONS being 1 and LEAF_DECAY 8, resolved
 * through FlagsCalculator.
 */
package homestead.core.flags;

import java.util.List;

public enum WorldFlags {
    EXPLOSIONS, FIRE_SPREAD, MOB_SPAWNING, LEAF_DECAY;

    public static List<String> getFlags(boolean formatted) { return FlagsCalculator.getNames(values(), formatted); }
    public static long valueOf(String name, boolean formatted) { return FlagsCalculator.valueOf(values(), name, formatted); }
}
