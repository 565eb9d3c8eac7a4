/*
 * Holds shared helpers reached through the static instance: config getters, expiry and time
 * formatting, kill-streak tracking, a WorldGuard PvP check and two repeating tasks. checkKills
 * raises a killer's streak and, once it passes the needed streak, adds them to
 * BountyPlayer.chance. lookForPlayer later picks a candidate from that list who stands where PvP
 * is allowed and sets their bounty, and broadcast announces the current holder. checkPlugins must
 * run before essentialsEnabled, and every getter needs AutoBounty.plugin already set.
 */
package com.selretix.plugins.bounty.utils;

import com.selretix.plugins.bounty.AutoBounty;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Utils {
	
	/**
	 * Starts false and is only ever set to true, by checkPlugins.
	 */
	public boolean essentials;
	
	/*
	 * First checks for essentials to enable.
	 * Message time remaining will format the time remaining of the bounty.
	 * isPast will check the expiered time of the bounty
	 * 
	 * broadcast and the lookForPlayer methods are both self explanatory
	 * 
	 * The checkKills will store the kill streaks of players into a hashmap keyed by UUID.
	 * Once the player meets the needed streak they get a chance to be bountied.
	 */
	public static Utils instance = new Utils();
	
	public void checkPlugins(){
		Plugin essentials = Bukkit.getServer().getPluginManager().getPlugin("Essentials");
		if(essentials != null)
			this.essentials = true;
	}
	
	public boolean essentialsEnabled(){
		if(essentials){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * After a 1-tick delay and then every interval seconds (20 ticks each), announces the holder
	 * at index 0 with amount and time left; nothing is sent when no bounty exists or the holder is
	 * offline.
	 */
	public void broadcast(int interval){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(AutoBounty.plugin, new Runnable(){
			public void run(){
				if(BountyPlayer.playerWithBounty.size() == 0){
					return;
				}
				Player player = Bukkit.getPlayer(BountyPlayer.playerUUIDOfBounty.get(0));
				if(player == null){
					return;
				}
				Bukkit.broadcastMessage(ChatColor.YELLOW + "=-=-=-" + ChatColor.GOLD + "Bounty" + ChatColor.YELLOW + "-=-=-=");
				Bukkit.broadcastMessage(ChatColor.GRAY + " " + player.getName());
				Bukkit.broadcastMessage(ChatColor.GREEN + " $" +BountyPlayer.playerWithBounty.get(player.getUniqueId()));
				Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + Utils.instance.bountyTimeRemaining(BountyPlayer.bountyExpires.get(player.getUniqueId())));
				Bukkit.broadcastMessage(ChatColor.YELLOW + "=-=-=-=-=-=-=-=-=");
			}
		}, 1L, (20 * interval));
	}
	
	/**
	 * Every interval seconds tries to pick a new bounty target, skipping the run while one bounty
	 * is active or nobody holds a chance.
	 */
	public void lookForPlayer(int interval){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(AutoBounty.plugin, new Runnable(){
			public void run(){
				if(BountyPlayer.playerWithBounty.size() == 1){
					return;
				}
				
				if(BountyPlayer.chance.size() == 0){
					return;
				}
				for(Player online : BountyPlayer.allPossible()){
					BountyPlayer bP = new BountyPlayer(online.getUniqueId());
					Collections.shuffle(BountyPlayer.chance);
					// stop at the first candidate standing where PvP is allowed
					if(!bP.hasChance()){
						int kills = Utils.instance.killStreaks.get(online.getUniqueId());
						// The bounty scales with the streak: with streak-bounty-value 100 and a
						// streak of 5 the bounty is 500.
						int bountyAmount = bountyAmount() * kills;
						online.sendMessage(Utils.pluginName + ChatColor.RED + "Careful! You have a bounty on you for $"+bountyAmount);
						bP.addBounty(bountyAmount);
						Bukkit.broadcastMessage(Utils.pluginName + ChatColor.YELLOW + "A bounty of "+ChatColor.GREEN+"$"+bountyAmount+ChatColor.YELLOW+" has been set on "+online.getName());
						return;
					}
				}	
			}
			}, 1L, (20 * interval));
	}
	
	/**
	 * Turns an expiry in epoch milliseconds into whole seconds left, formats them as
	 * minutes:seconds and picks the unit word by whether under a minute remains: 125 seconds gives
	 * " 2:05 MINUTES", 45 seconds gives " 0:45 SECONDS".
	 */
	public String bountyTimeRemaining(long time){
		long left = (time - System.currentTimeMillis())/1000;
		int i = (int) left;
		String end;
		if(i < 60){
			end = "SECONDS";
		}else{
			end = "MINUTES";
		}
		
		int minutes = i / 60;
		int seconds = i % 60;
		
		String timeString = String.format("%2d:%02d", minutes, seconds);
		return timeString + " " + end;
	}
	
	/**
	 * True only once the expiry is strictly earlier than the current time.
	 */
	public boolean isPastTime(long time){
		if(time < System.currentTimeMillis()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Filled by AutoBounty.loadBlockedCommands; PlayerListener compares each entry
	 * case-insensitively with the whole command message, leading slash and arguments included.
	 */
	public static ArrayList<String> commandsToCheck = new ArrayList<String>();
	
	public static String pluginName = ChatColor.RED+""+ChatColor.BOLD+"AutoBounty "+ChatColor.GRAY+">> "+ChatColor.RESET;
	
	/**
	 * Each getter reads the plugin's loaded config on every call instead of caching the value.
	 */
	public int maxKills(){
		return AutoBounty.plugin.getConfig().getInt("max-kill-streak");
	}
	
	public int interval(){
		return AutoBounty.plugin.getConfig().getInt("interval-check");
	}
	
	public int bountyAmount() {
		return AutoBounty.plugin.getConfig().getInt("streak-bounty-value");
	}
	
	public int bountyExpireTime() {
		return AutoBounty.plugin.getConfig().getInt("bounty-expiration");
	}
	
	public int killStreakNeeded(){
		return AutoBounty.plugin.getConfig().getInt("kill-streak-needed");
	}
	
	public boolean commandBlock(){
		// Boolean.valueOf gives true only for the text "true" in any letter case; a missing key or
		// any other text gives false.
		return Boolean.valueOf(AutoBounty.plugin.getConfig().getString("check-commands"));
	}
	
	public boolean denySpawnEntry(){
		return Boolean.valueOf(AutoBounty.plugin.getConfig().getString("deny-entry"));
	}
	
	public boolean wgDepend(){
		return Boolean.valueOf(AutoBounty.plugin.getConfig().getString("wg-depend"));
	}
	
	public int getBroadcastInterval(){
		return AutoBounty.plugin.getConfig().getInt("broadcast-interval");
	}
	
	
	/**
	 * Maps player UUID to their current kill streak; a death resets an existing entry to 0, and
	 * removeBounty also resets it.
	 */
	public HashMap<UUID, Integer> killStreaks = new HashMap<UUID, Integer>();
	
	//This checks the killers streak of kills
	public void checkKills(Player killer){
		UUID u = killer.getUniqueId();
		// check if the player exists
		if(!killStreaks.containsKey(u)){
			killStreaks.put(u, 0);
		}
		// retrieve the current streak
		int currentStreak = killStreaks.get(u);
		// Once the streak reaches max-kill-streak it stops counting, which also caps the bounty
		// lookForPlayer derives from it.
		if(currentStreak == maxKills()){
			return;
		}
		// increment the streak
		int newStreak = currentStreak + 1;
		// write it back into the killStreaks map
		killStreaks.put(u, newStreak);
		BountyPlayer nP = new BountyPlayer(killer.getUniqueId());
		
		// Strictly greater: with kill-streak-needed set to 3 the chance is granted on the fourth
		// kill of the streak.
		if(newStreak > killStreakNeeded()){
			nP.addChance();
		}
	}
	
    /**
     * Asks WorldGuard's region query whether the PVP flag allows this player at the given
     * location, so any region denying PvP makes this false.
     */
    public boolean canPvP(Player p, Location location) {
        LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(p);
        RegionQuery query = WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery();
        return query.testState(BukkitAdapter.adapt(location), localPlayer, Flags.PVP);
    }
	
}
