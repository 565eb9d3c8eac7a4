/*
 * Boots the bounty plugin: it saves the default config, registers the player listener, loads the
 * blocked-command list and binds the bounty command to itself. Only when Essentials is present
 * does it start three repeating sync tasks. Those tasks and the command all read BountyPlayer's
 * static maps, treating index 0 of playerUUIDOfBounty as the single current bounty holder.
 */
package com.selretix.plugins.bounty;

import com.selretix.plugins.bounty.events.PlayerListener;
import com.selretix.plugins.bounty.utils.BountyPlayer;
import com.selretix.plugins.bounty.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoBounty extends JavaPlugin {
	
	//Instance of the plugin for tasks
	public static AutoBounty plugin;
	
	@Override
	public void onEnable() {
		// Set before anything else because the config getters and scheduled tasks in Utils reach
		// the config and scheduler through this static field.
		plugin = this;
		// copyDefaults makes keys missing from the server's config.yml fall back to the bundled
		// defaults, and saveDefaultConfig writes the bundled file only when none exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new PlayerListener(), this);
		// This must run before essentialsEnabled() is checked, since it is the only place the Essentials
		// flag is set to true.
		Utils.instance.checkPlugins();
		loadBlockedCommands();
		
		getCommand("bounty").setExecutor(this);
		
		if(Utils.instance.essentialsEnabled()){
			Utils.instance.lookForPlayer(Utils.instance.interval());
			Utils.instance.broadcast(Utils.instance.getBroadcastInterval());
			// Every 20 ticks, about once a second, checks whether the lone bounty has expired; a
			// holder who outlived it is paid their own bounty through addReward before it is
			// cleared.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
				public void run(){
					if(BountyPlayer.bountyExpires.size() == 1){
						Player online = Bukkit.getPlayer(BountyPlayer.playerUUIDOfBounty.get(0));
						long check = BountyPlayer.bountyExpires.get(online.getUniqueId());
						if(online != null){
							if(Utils.instance.isPastTime(check)){
								BountyPlayer bP = new BountyPlayer(online.getUniqueId());
								bP.addReward(online);
								bP.removeBounty();
							}
						}
					}
				}
			}, 1L, 20L);
		}
	}
	
	/**
	 * Each entry of the command-check list is appended to the shared Utils.commandsToCheck, so
	 * calling this again adds duplicates.
	 */
	public void loadBlockedCommands(){
		for(String cmd : getConfig().getStringList("command-check")){
			Utils.commandsToCheck.add(cmd);
			System.out.println(cmd);
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("bounty")){
			if(!sender.hasPermission("AutoBounty.command")){
				sender.sendMessage(Utils.pluginName + ChatColor.GOLD + "You do not have permission to this command.");
				return true;
			}
			// Only the first entry of playerUUIDOfBounty is shown, since at most one bounty is set
			// at a time.
			if(BountyPlayer.playerWithBounty.size() == 0){
				sender.sendMessage(Utils.pluginName + ChatColor.RED + ChatColor.ITALIC + "There is currently no bounty set on anyone!");
				return true;
			}
			// When the holder is offline the method falls through to return false, which makes
			// Bukkit show the command's usage text.
			Player t = Bukkit.getPlayer(BountyPlayer.playerUUIDOfBounty.get(0));
			
			if(t!= null){
				sender.sendMessage(ChatColor.YELLOW + "=-=-=-" + ChatColor.GOLD + "Bounty" + ChatColor.YELLOW + "-=-=-=");
				sender.sendMessage(ChatColor.GRAY + " " + t.getName());
				sender.sendMessage(ChatColor.GREEN + " $" +BountyPlayer.playerWithBounty.get(t.getUniqueId()));
				sender.sendMessage(ChatColor.LIGHT_PURPLE + Utils.instance.bountyTimeRemaining(BountyPlayer.bountyExpires.get(t.getUniqueId())));
				sender.sendMessage(ChatColor.YELLOW + "=-=-=-=-=-=-=-=-=");
				return true;
			}
		}
		return false;
	}
	
}
