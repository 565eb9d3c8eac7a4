// Stand-in for EssentialsX's main class: the plugin named "Essentials", holding each player's money.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
	private final Map<UUID, User> users = new HashMap<>();

	public User getUser(UUID id) {
		return users.computeIfAbsent(id, key -> new User());
	}
}
