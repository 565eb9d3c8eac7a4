// Stand-in for WorldGuard's Bukkit plugin: the plugin named "WorldGuard", holding the regions where PvP is denied.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private static WorldGuardPlugin instance;
	/** Each region's corners in blocks: x1, y1, z1, x2, y2, z2. */
	public final List<int[]> pvpDenied = new ArrayList<>();

	public WorldGuardPlugin() {
		instance = this;
	}

	public static WorldGuardPlugin inst() {
		return instance;
	}

	public LocalPlayer wrapPlayer(Player player) {
		return new LocalPlayer();
	}
}
