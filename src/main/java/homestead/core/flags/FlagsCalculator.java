/*
 * Treats a set of flags as a long bitmask in which each enum constant owns bit 1L << ordinal, and
 * converts between constant names and those bits.
 */
package homestead.core.flags;

import java.util.Arrays;
import java.util.List;

public class FlagsCalculator {

    public static long calculate(long flags, long flag) { return flags | flag; }
    public static long removeFlag(long flags, long flag) { return flags & ~flag; }
    public static boolean isFlagSet(long flags, long flag) { return (flags & flag) != 0; }

    static List<String> getNames(Enum<?>[] flags, boolean formatted) {
        return Arrays.stream(flags).map(flag -> getName(flag, formatted)).toList();
    }

    static long valueOf(Enum<?>[] flags, String name, boolean formatted) {
        // Example: formatted "pvp" matches PVP, ordinal 4, giving 16; an unknown name gives 0,
        // which isFlagSet reports as unset.
        return Arrays.stream(flags).filter(flag -> getName(flag, formatted).equals(name)).mapToLong(flag -> 1L << flag.ordinal()).findFirst().orElse(0);
    }

    // Formatted names are the ones players type: "break-blocks" for BREAK_BLOCKS.
    private static String getName(Enum<?> flag, boolean formatted) {
        return formatted ? flag.name().toLowerCase().replace('_', '-') : flag.name();
    }
}
