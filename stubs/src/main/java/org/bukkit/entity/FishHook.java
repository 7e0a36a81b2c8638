// Stand-in for the Bukkit API: the hook at the end of a fishing line.
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Entity {
    private final Location location;

    public FishHook(Location location) {
        this.location = location;
    }

    /** Gives a new Location each call, as a server does. */
    public Location getLocation() {
        return location.clone();
    }
}
