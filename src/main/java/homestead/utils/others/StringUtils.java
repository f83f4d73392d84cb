/*
 * Region names must consist wholly of 3 to 16 letters, digits, underscores or hyphens, so "x!"
 * fails.
 */
package homestead.utils.others;

public class StringUtils {

    public static boolean isValidRegionName(String name) {
        return name.matches("[A-Za-z0-9_-]{3,16}");
    }
}
