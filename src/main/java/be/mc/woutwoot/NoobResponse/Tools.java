package be.mc.woutwoot.NoobResponse;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Helper functions.
public class Tools {
	// The update and metrics site; the property noobresponse.site may name another.
	static final String SITE = System.getProperty("noobresponse.site", "http://noobresponse.example");
	
	// Formats a chat line for matching.
	public static String FullFormat(String message) {
		return message.toLowerCase();
	}
	// Sends a message 5 ticks later, after the player's own chat line.
	public static void SendDelayedMessage(String msg, Player player, NoobResponse plugin) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> player.sendMessage(msg), 5);
	}
	// Sends the chat tag and message to every online player.
	public static void SendDelayedToAllMessage(String msg, Player player, Plugin plugin, String chat_tag) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			for(Player p : plugin.getServer().getOnlinePlayers())
				p.sendMessage(chat_tag + msg);
		}, 5);
	}
	// Logs whether the update site has a newer version.
	public static void checkForUpdate(Logger log, Server server, int versionNumber) {
		try {
			int newest = Integer.parseInt(read("/version").trim());
			if(newest > versionNumber)
				log.info("A new version of NoobResponse is available: " + newest);
			else
				log.info("NoobResponse is up to date.");
		} catch (Exception e) {
			log.warning("Could not check for updates: " + e);
		}
	}
	// Sends the number of responses to the site, in the background.
	public static void InitializeMetrics(NoobResponse plugin, int responses) {
		new Thread(() -> {
			try {
				read("/metrics?plugin=" + plugin.getName() + "&version=" + plugin.versionNumber + "&responses=" + responses);
			} catch (Exception e) {
				plugin.getLogger().warning("Could not send metrics: " + e);
			}
		}).start();
	}
	// Reads the first line of a page of the site.
	private static String read(String path) throws Exception {
		URLConnection connection = new URL(SITE + path).openConnection();
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(3000);
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			return scanner.nextLine();
		}
	}
}
