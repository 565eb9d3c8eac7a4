// Stand-in for WorldEdit's BukkitAdapter; the WorldGuard stand-in reads Bukkit's Location as it is.
package com.sk89q.worldedit.bukkit;

import org.bukkit.Location;

public final class BukkitAdapter {
	public static Location adapt(Location location) {
		return location;
	}
}
