/*
 * Player flag constants; their order fixes their bits, so PVP is 16, and both helpers pass
 * values() to FlagsCalculator.
 */
package homestead.core.flags;

import java.util.List;

public enum PlayerFlags {
    BREAK_BLOCKS, PLACE_BLOCKS, CONTAINERS, DOORS, PVP;

    public static List<String> getFlags(boolean formatted) { return FlagsCalculator.getNames(values(), formatted); }
    public static long valueOf(String name, boolean formatted) { return FlagsCalculator.valueOf(values(), name, formatted); }
}
