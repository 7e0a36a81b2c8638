// Stand-in for the Bukkit API: the particle that the plug-in shows.
package org.bukkit;

public enum Particle {
    BARRIER
}
