// Stand-in for WorldGuard's entry point; its platform and region container are this same object here.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionQuery;

public final class WorldGuard {
	private static final WorldGuard INSTANCE = new WorldGuard();

	public static WorldGuard getInstance() {
		return INSTANCE;
	}

	public WorldGuard getPlatform() {
		return this;
	}

	public WorldGuard getRegionContainer() {
		return this;
	}

	public RegionQuery createQuery() {
		return new RegionQuery();
	}
}
