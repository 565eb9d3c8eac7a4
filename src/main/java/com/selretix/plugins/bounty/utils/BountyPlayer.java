package com.selretix.plugins.bounty.utils;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.ess3.api.MaxMoneyException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BountyPlayer {
	
	/**
	 * p is null when the UUID belongs to a player who is not online.
	 */
	private UUID u;
	private Player p;

	public BountyPlayer(UUID u)
	{
		this.u = u;
		this.p = Bukkit.getPlayer(u);
	}
	
	/**
	 * These static collections are shared by every BountyPlayer. Index 0 of playerUUIDOfBounty is
	 * treated as the current bounty holder everywhere.
	 */
	public static ArrayList<Player> chance = new ArrayList<Player>();
	public static HashMap<UUID, Integer> playerWithBounty = new HashMap<UUID, Integer>();
	public static ArrayList<UUID> playerUUIDOfBounty = new ArrayList<UUID>();
	public static HashMap<UUID, Long> bountyExpires = new HashMap<UUID, Long>();
	/*
	 * Contains all the methods that the bounty plugin will use.
	 * hasChance and removeChance uses an array list to check if a player has met a streak that
	 * gives them a chance for a bounty. The streak value is set in the config.yml.
	 * 
	 * addBounty, hasBounty and removeBounty are self explanitory.
	 * 
	 * getExpiration gets the time in milliseconds the bounty expires at from a hashmap.
	 */
	
	public void addChance(){
		if(!chance.contains(p)){
			chance.add(p);
		}
	}
	
	public void removeChance(){
		chance.remove(p);
	}
	
	public boolean hasChance(){
		// A candidate counts only while standing where WorldGuard denies PvP.
		if(chance.contains(p) && !Utils.instance.canPvP(p, p.getLocation())){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasBounty(){
		if(playerWithBounty.containsKey(u)){
			return true;
		} else {
			return false;
		}
	}
	
	public void removeBounty(){
		playerWithBounty.remove(u);
		playerUUIDOfBounty.remove(u);
		bountyExpires.remove(u);
		chance.remove(p);
		Utils.instance.killStreaks.put(p.getUniqueId(), 0);
	}
	
	public void addBounty(int amount){
		playerWithBounty.put(u, amount);
		// The list is appended to without a duplicate check, while the map simply overwrites its
		// entry.
		playerUUIDOfBounty.add(u);
		// The config value is in seconds and the result is in epoch milliseconds. For example, 300
		// gives now + 300000 ms.
		long expire = System.currentTimeMillis() + (Utils.instance.bountyExpireTime()*1000);
		bountyExpires.put(u, expire);
	}
	
	public long getExpiration(){
		return bountyExpires.get(u);
	}
	
	/*
	 * Pays out the bounty of the slain player to this player.
	 * First it grabs the Essentials plugin and the user instance,
	 * then deposits the bounty to the user object.
	 */

	public void addReward(Player slain){
		Essentials ess = (Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");
		User user = ess.getUser(u);
		// The amount comes from the slain player's entry and is paid to this object's player (u).
		int moneyEarned = playerWithBounty.get(slain.getUniqueId());
		// The holder and the slain player are the same only when the expiry timer pays a surviving
		// holder.
		if(slain != p){
			Bukkit.broadcastMessage(Utils.pluginName + ChatColor.YELLOW + "The bounty of " + ChatColor.GREEN+"$"+moneyEarned+ChatColor.YELLOW+
					" on " + ChatColor.GRAY + slain.getName()+ChatColor.YELLOW +" has been claimed by " + ChatColor.GRAY + p.getName());
			p.sendMessage(Utils.pluginName + ChatColor.YELLOW + "You have recieved the bounty award of $" + moneyEarned);
		}else{
			p.sendMessage(Utils.pluginName + ChatColor.YELLOW + "You survived without being killed for your bounty. " +
					"You received $" + ChatColor.GRAY + moneyEarned);
		}
		try{
			user.giveMoney(BigDecimal.valueOf(moneyEarned));
			}catch(MaxMoneyException e){
				p.sendMessage(Utils.pluginName + ChatColor.YELLOW + "Erorr! You have the max money.");
			}
		
	}
	
	public int getBounty(){
		return playerWithBounty.get(u);
	}
	
	/**
	 * Filters the chance list down to players currently online, in the server's online-player
	 * order.
	 */
	public static List<Player> allPossible(){
		List<Player> pl = new ArrayList<Player>();
		for(Player online : Bukkit.getOnlinePlayers()){
			if(chance.contains(online)){
				pl.add(online);
			}
		}
		return pl;
	}
	

}
