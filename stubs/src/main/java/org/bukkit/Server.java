// Stand-in for Bukkit's Server and a plain stand-in for the Minecraft server itself: it loads the jars in
// plugins/, ticks the scheduler 20 times a second and turns console lines into what players and admins do.
package org.bukkit;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** Every line printed: what players were told and what was broadcast. */
	public final List<String> log = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final File pluginsFolder;

	/** Enables the Essentials (where wanted) and WorldGuard stand-ins, then each jar in pluginsFolder. */
	public Server(File pluginsFolder, boolean essentials) throws Exception {
		Bukkit.server = this;
		this.pluginsFolder = pluginsFolder;
		if (essentials) {
			pluginManager.enablePlugin("Essentials", new Essentials());
		}
		pluginManager.enablePlugin("WorldGuard", new WorldGuardPlugin());
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			load(jar);
		}
	}

	/** Loads and enables the plug-in in a jar or a class folder. */
	public void load(File jar) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(jar, pluginsFolder);
		pluginManager.enablePlugin(plugin.getName(), plugin);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public PluginCommand getPluginCommand(String name) {
		// Matches only the names a plug-in's plugin.yml declares; Bukkit's getPluginCommand also
		// matches aliases.
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	/**
	 * Prints one log line and returns nothing, where Bukkit's broadcastMessage returns how many
	 * players received it.
	 */
	public void broadcastMessage(String message) {
		print("[Broadcast] " + message);
	}

	/** Prints a line to the console, colour codes stripped. */
	public void print(String line) {
		line = ChatColor.stripColor(line);
		log.add(line);
		System.out.println(line);
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	/** Carries out one console line; README lists them. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "join":
			players.put(w[1], new Player(w[1]));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player(w[1])));
			players.remove(w[1]);
			break;
		case "move":
			Player mover = player(w[1]);
			Location from = mover.getLocation();
			mover.teleport(new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			// The player is moved before the event fires, so listeners see getLocation() already
			// at the destination; in Bukkit the move event comes before the location changes.
			pluginManager.callEvent(new PlayerMoveEvent(mover, from, mover.getLocation()));
			break;
		case "kill":
		case "die":
			Player dead = player(w[w.length - 1]);
			dead.setKiller(w[0].equals("kill") ? player(w[1]) : null);
			pluginManager.callEvent(new PlayerDeathEvent(dead));
			break;
		case "op":
			player(w[1]).setOp(true);
			break;
		case "region":
			int[] corners = Arrays.stream(w, 2, 8).mapToInt(Integer::parseInt).toArray();
			WorldGuardPlugin.inst().pvpDenied.add(corners);
			print("[WorldGuard] PvP is denied in " + w[1]);
			break;
		case "money":
			if (pluginManager.getPlugin("Essentials") == null) {
				throw new IllegalStateException("Essentials is not loaded");
			}
			User user = ((Essentials) pluginManager.getPlugin("Essentials")).getUser(new Player(w[1]).getUniqueId());
			if (w.length > 2) {
				user.setMoney(new BigDecimal(w[2]));
			}
			print("[Essentials] " + w[1] + " has $" + user.getMoney());
			break;
		default:
			if (w.length < 2 || !w[1].startsWith("/")) {
				throw new IllegalArgumentException("Unknown console line: " + line);
			}
			command(player(w[0]), line.trim().substring(w[0].length()).trim());
		}
	}

	private void command(Player player, String message) {
		if (pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, message)).isCancelled()) {
			return;
		}
		String[] words = message.substring(1).split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			player.sendMessage("Unknown command");
		} else if (!command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			player.sendMessage("/" + words[0]); // a command that returns false gets its usage line
		}
	}

	/** Starts the server on ./plugins; --no-essentials leaves the Essentials stand-in out. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), !Arrays.asList(args).contains("--no-essentials"));
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (server) {
					server.scheduler.tick();
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			synchronized (server) {
				try {
					if (!line.isBlank()) {
						server.run(line);
					}
				} catch (RuntimeException e) {
					System.out.println("Error: " + e.getMessage());
				}
			}
		}
		synchronized (server) {
			server.pluginManager.disablePlugins();
		}
	}
}
