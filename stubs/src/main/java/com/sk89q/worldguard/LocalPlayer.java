// Stand-in for WorldGuard's LocalPlayer; regions here deny PvP to every player alike.
package com.sk89q.worldguard;

public class LocalPlayer {
}
