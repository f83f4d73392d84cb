/*
 * Parses and checks numbers typed in commands, returning false or null rather than throwing when
 * input is not acceptable.
 */
package homestead.utils.others;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * No leading zero and at most nine digits, so "0s" and "1y" fail and the largest value,
     * 999999999w, is 604799999395200 seconds, well inside a long.
     */
    private static final Pattern DURATION = Pattern.compile("([1-9][0-9]{0,8})([smhdw])");

    public static boolean isValidLong(String input) {
        // Long.parseLong also accepts a leading + or - sign.
        try {
            Long.parseLong(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Double parseDouble(String input) {
        try {
            double number = Double.parseDouble(input);
            // Infinity and NaN parse without error but are refused here.
            return Double.isFinite(number) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // A whole number and a unit, s, m, h, d or w ("30m"), in seconds; else null.
    public static Long parseDuration(String input) {
        Matcher duration = DURATION.matcher(input);
        if (!duration.matches()) return null;
        long unit = switch (duration.group(2)) {
            case "s" -> 1;
            case "m" -> 60;
            case "h" -> 3600;
            case "d" -> 86400;
            default -> 604800;
        };
        return Long.parseLong(duration.group(1)) * unit;
    }
}
