package com.selretix.plugins.bounty.events;

import com.selretix.plugins.bounty.utils.BountyPlayer;
import com.selretix.plugins.bounty.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener{
	
	/**
	 * Copied once when the listener is built; the prefix is a static value, so it does not change
	 * afterwards.
	 */
	String prefix = Utils.pluginName;
	
	//If a player with a bounty uses one of the configured commands, it is cancelled and they get messaged.
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e){
		Player player = e.getPlayer();
		BountyPlayer bP = new BountyPlayer(player.getUniqueId());
		if(bP.hasBounty() && Utils.instance.commandBlock()){
			for(String command : Utils.commandsToCheck){
				// The whole message, including the leading slash and any arguments, must match a
				// configured entry. So "/spawn" does not block "/spawn home".
				if(e.getMessage().equalsIgnoreCase(command)){
					String timeLeft = Utils.instance.bountyTimeRemaining(bP.getExpiration());
					e.getPlayer().sendMessage(prefix + ChatColor.RED + "This command is disabled due to your bounty. You have" + ChatColor.YELLOW + timeLeft + ChatColor.RED + " left on your bounty.");
					e.setCancelled(true);
					return;
				}
			}
		}
	}
	
	/*
	 * Only check for a bounty if the player has changed their block cords on the map they are in.
	 * A player with a bounty is kept out of worldguard regions where PvP is not allowed.
	 */
	@EventHandler
	public void onMoveAround(PlayerMoveEvent e){
		Player player = e.getPlayer();
		BountyPlayer bP = new BountyPlayer(player.getUniqueId());
		Location from = e.getFrom();
		Location to = e.getTo();
		
        // Turning the head alone fires a move event. Returning here skips the WorldGuard region
        // query until the block position changes.
        if (to.getBlockX() == from.getBlockX() && to.getBlockY() == from.getBlockY() && to.getBlockZ() == from.getBlockZ()){
        	return;
        }		
		
		if(bP.hasBounty() && Utils.instance.denySpawnEntry()){
			if(!Utils.instance.canPvP(player, to)){
				String timeLeft = Utils.instance.bountyTimeRemaining(bP.getExpiration());
				// The player is sent back only when the block X or Z changed. A purely vertical
				// step into a no-PvP area still gets the message but is not reverted.
				if (e.getTo().getBlockX() > e.getFrom().getBlockX() || e.getTo().getBlockX() < e.getFrom().getBlockX() || e.getTo().getBlockZ() > e.getFrom().getBlockZ() || e.getTo().getBlockZ() < e.getFrom().getBlockZ()) {
					e.getPlayer().teleport(e.getFrom());
				}
				e.getPlayer().sendMessage(prefix + ChatColor.RED + "You cannot enter a safezone with a bounty. You have"+ ChatColor.YELLOW + timeLeft + ChatColor.RED + " left on your bounty.");
				return;
			}
		}
	}
	
	//This removes the bounty of a player if they log. Also removes their chance of getting a bounty.
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player player = e.getPlayer();
		BountyPlayer bP = new BountyPlayer(player.getUniqueId());
		bP.removeChance();
		if(bP.hasBounty()){
			// The amount must be read before removeBounty clears it from the maps.
			Bukkit.broadcastMessage(prefix + ChatColor.YELLOW + "The bounty of "+ChatColor.GREEN+"$"+bP.getBounty()+ChatColor.YELLOW+
									" on "+ChatColor.GRAY+player.getName()+ChatColor.YELLOW+" has expired because they left");
			bP.removeBounty();
		}
	}
	
	//This checks if a player dies, if they have a bounty of course.
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		Player death = e.getEntity();
		BountyPlayer bP = new BountyPlayer(death.getUniqueId());
		bP.removeChance();
		// The dead player's streak is reset only if one was already recorded.
		if(Utils.instance.killStreaks.get(death.getUniqueId()) != null){
			Utils.instance.killStreaks.put(death.getUniqueId(), 0);
		}
		// getKiller() is null for non-player deaths, and instanceof is false for null, so
		// environmental deaths land in the else branch.
		if(e.getEntity().getKiller() instanceof Player){
			Player killer = e.getEntity().getKiller();
			BountyPlayer nP = new BountyPlayer(killer.getUniqueId());
			if(bP.hasBounty()){
				// The payout reads the slain player's amount, so it has to happen before
				// removeBounty.
				nP.addReward(death);
				death.sendMessage(prefix + ChatColor.RED + "You died with a bounty of " + ChatColor.GRAY + bP.getBounty());
				bP.removeBounty();
			}	
			Utils.instance.checkKills(killer);
		}else{
			death.sendMessage(prefix + ChatColor.RED + "You will only lose your bounty if you die to a player.");
		}
	}
}
