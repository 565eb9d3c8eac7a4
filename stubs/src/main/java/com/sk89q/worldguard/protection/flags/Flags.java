// Stand-in for WorldGuard's Flags: the one flag the plug-in asks about.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
	public static final String PVP = "pvp";
}
