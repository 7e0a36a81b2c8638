// Stand-in for the Bukkit API: a world of blocks, all AIR until set; particles are printed.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final PrintStream out;

    public World(PrintStream out) {
        this.out = out;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block());
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count) {
        out.println("Particle " + particle + " x" + count + " at " + x + " " + y + " " + z);
    }
}
