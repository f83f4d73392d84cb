/*
 * Reports a limit as reached once a region's member count equals or exceeds limits.<name> in the
 * config.
 */
package homestead.utils.region;

import homestead.Plugin;
import homestead.core.structures.Region;

public class RegionUtils {

    public static boolean hasReachedLimit(Region region, String name) {
        return region.getMembers().size() >= (int) Plugin.config.get("limits." + name);
    }
}
