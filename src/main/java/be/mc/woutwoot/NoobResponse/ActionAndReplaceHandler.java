/*
 * Turns a matched rule's response into what the player gets back. doReplaces swaps placeholder
 * tags for the player's name, the server clock and server details. doActions then reads the
 * leading "==>" prefix and runs at most one action on the player or the server. The chat listener
 * calls containsCancel on the raw response, because doReplaces strips the "!cancel!" tag.
 * doActions returns the reply to send, an empty string when nothing should be sent, or the text
 * unchanged when no prefix matches.
 */
package be.mc.woutwoot.NoobResponse;

import java.util.GregorianCalendar;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Class to handle the replaces and actions performed by the plugin.
public class ActionAndReplaceHandler {
	// Method to perform value replaces when needed on a message.
	public static String doReplaces(String response, Server server, Player player, Logger log) {
		// !cancel!
		if(response.contains("!cancel!"))
			response=response.replace("!cancel!", ""); // This tag will be handled in another method
		// --name--
		if(response.contains("--name--"))
			response=response.replace("--name--", player.getName());
		// --time--
		if(response.contains("--time--")) {
			// The server's time on a 24-hour clock, such as 14:05.
			GregorianCalendar gcalendar = new GregorianCalendar();
			// The hour is not padded and the minute is padded to two digits, so 9 hours 5 minutes
			// gives "9:05".
			response=response.replace("--time--",""+gcalendar.get(GregorianCalendar.HOUR_OF_DAY)+":"+String.format("%02d", gcalendar.get(GregorianCalendar.MINUTE)));
		}
		// --maxplayers--
		if(response.contains("--maxplayers--"))
			response=response.replace("--maxplayers--",""+server.getMaxPlayers());
		// --serverip--
		if(response.contains("--serverip--"))
			response=response.replace("--serverip--",""+server.getIp());
		// --servername--
		if(response.contains("--servername--"))
			response=response.replace("--servername--",server.getName());
		// --serverport--
		if(response.contains("--serverport--"))
			response=response.replace("--serverport--",""+server.getPort());
		// --bukkitversion--
		if(response.contains("--bukkitversion--"))
			response=response.replace("--bukkitversion--",server.getBukkitVersion());
		// Return new response.
		return response;
	}
	// Method to perform actions when needed on a message.
	public static String doActions(String msg, Server server, Player player, String chat_name, String chat_tag, Logger log, Plugin plugin) {
		// Actions are replaced from the response.
		if(msg.startsWith("==>kill")) {
			// Setting health to zero kills the player, and the returned text becomes the reply
			// sent to them.
			player.setHealth(0);
			log.info("Player "+player.getName()+" was killed because of a triggered rule in NoobResponse.");
			return "You were killed by "+chat_name+".";
		} else if(msg.startsWith("==>heal")) {
			player.setHealth(player.getMaxHealth());
			log.info("Player "+player.getName()+" was healed because of a triggered rule in NoobResponse.");
			return "You were healed by "+chat_name+".";
		} else if(msg.startsWith("==>sendall==>")) {
			// Removing the prefix leaves only the broadcast text, and '&' colour codes are turned
			// into real colours. The empty return tells the listener to send no personal reply.
			msg=msg.replace("==>sendall==>", "");
			msg = ChatColor.translateAlternateColorCodes('&', msg);
			Tools.SendDelayedToAllMessage(msg, player, plugin, chat_tag);
			return "";
		} else if(msg.startsWith("==>pcommand==>")) {
			// Everything after the prefix runs as a command by the player, with the player's own
			// permissions.
			msg=msg.replace("==>pcommand==>", "");
			log.info("Player "+player.getName()+" caused the command '"+msg+"' to be executed because of a triggered rule in NoobResponse.");
			player.performCommand(msg);
			return "A player command was executed by "+chat_name+".";
		} else if(msg.startsWith("==>command==>")) {
			msg=msg.replace("==>command==>", "");
			log.warning("Player "+player.getName()+" caused the command '"+msg+"' to be executed WITH CONSOLE PRIVILEDGES because of a triggered rule in NoobResponse.");
			// The command runs as the console sender rather than the player, so it is logged at
			// warning level.
			server.dispatchCommand(server.getConsoleSender(),msg);
			return "A console command was executed by "+chat_name+".";
		} else if(msg.startsWith("==>op")) {
			// "==>deop" does not start with "==>op", so the order of these two branches does not
			// change which one fires.
			player.setOp(true);
			log.warning("Player "+player.getName()+" was given OPERATOR PRIVILEDGES because of a triggered rule in NoobResponse.");
			return "You were opped by "+chat_name+".";
		}  else if(msg.startsWith("==>deop")) {
			player.setOp(false);
			log.warning("Player "+player.getName()+" had its OPERATOR PRIVILEDGES removed because of a triggered rule in NoobResponse.");
			return "You were deopped by "+chat_name+".";
		} else if(msg.startsWith("==>gamemode")){
			msg = msg.replace("==>gamemode", "");
			// This toggles the mode: creative goes to survival, and any other mode, such as
			// adventure, goes to creative.
			if(player.getGameMode()==GameMode.CREATIVE) {
				player.setGameMode(GameMode.SURVIVAL);
				log.warning("Player "+player.getName()+" had its gamemode set to SURVIVAL because of a triggered rule in NoobResponse.");
			} else {
				log.warning("Player "+player.getName()+" had its gamemode set to CREATIVE because of a triggered rule in NoobResponse.");
				player.setGameMode(GameMode.CREATIVE);
			}
			return "Your gamemode was changed by "+chat_name+".";
		} else if(msg.startsWith("==>kick")) {
			// "==>kick==>Bye" kicks with the reason "Bye", while a bare "==>kick" uses the default
			// text. Both paths return an empty string, because a kicked player cannot receive a
			// reply.
			if (msg.contains("==>kick==>")) {
				msg=msg.replace("==>kick==>", "");
				log.warning("Player "+player.getName()+" was KICKED because of a triggered rule in NoobResponse.");
				player.kickPlayer(msg);
				return "";
			} else {
				player.kickPlayer("You were kicked from the server.");
				log.warning("Player "+player.getName()+" was KICKED because of a triggered rule in NoobResponse.");
			}
			return "";
		}
		
		// Once finished, return message. If no action was found, we can just return the message untouched.
		return msg;
	}
	// Returns true if the !cancel! tag is found in string.
	public static boolean containsCancel(String message, Logger log) {
		// The tag is looked for anywhere in the text, not only at its start.
		if(message.contains("!cancel!"))
			return true;
		else
			return false;
	}
}
