// Stand-in for the Bukkit API: an item lying in a world, such as a catch.
package org.bukkit.entity;

public class Item extends Entity {
}
