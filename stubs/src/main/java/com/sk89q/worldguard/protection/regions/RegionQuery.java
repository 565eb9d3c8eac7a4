// Stand-in for WorldGuard's RegionQuery: PvP is denied inside the WorldGuard stand-in's regions, allowed elsewhere.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Location;

public class RegionQuery {
	public boolean testState(Location at, LocalPlayer player, String flag) {
		for (int[] r : WorldGuardPlugin.inst().pvpDenied) {
			if (within(at.getBlockX(), r[0], r[3]) && within(at.getBlockY(), r[1], r[4]) && within(at.getBlockZ(), r[2], r[5])) {
				return false;
			}
		}
		return true;
	}

	private static boolean within(int value, int a, int b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
}
