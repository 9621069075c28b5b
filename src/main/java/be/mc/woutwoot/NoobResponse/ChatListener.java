package be.mc.woutwoot.NoobResponse;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	/**
	 * Static, so every listener uses the plugin from the most recently constructed one.
	 */
	private static NoobResponse plugin;
	
	public ChatListener (NoobResponse instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
			Player player = event.getPlayer();
			// Get message from player
			String chat = event.getMessage();
			// Check if message matches any of the configured messages
			String response = plugin.respHandler.getResponse(chat);
			// If there is a response matching the message spoken, respond
			if(response!=null) {
				if(plugin.allwaystoall) {
					// Prefixing the marker routes the reply through the sendall branch of
					// doActions, so it is broadcast instead of sent only to the speaker.
					response = "==>sendall==>"+response;
				}
				// Must run before doReplaces, which removes the tag and would hide it from this
				// check.
				if(ActionAndReplaceHandler.containsCancel(response,plugin.getLogger())) {
					plugin.getLogger().info("Player "+player.getName()+" had its message suppressed because of a triggered rule in NoobResponse.");
					event.setCancelled(true);
				}
				// Do the replaces on the response message
				String replaced = ActionAndReplaceHandler.doReplaces(response, plugin.getServer(), event.getPlayer(), plugin.getLogger());
				// Actions run on the main thread.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
					// Perform the actions needed and retrieve new message
					String reply = ActionAndReplaceHandler.doActions(replaced, plugin.getServer(), player, plugin.chat_name, plugin.chat_tag, plugin.getLogger(), plugin);
					// Continue only if the response is not empty (some actions return an empty message)
					if(!reply.equals("")) {
						
						// Add chat tag to response
						reply = plugin.chat_tag + reply;
						// Check for online state
						if(player.isOnline())
							// Send message as reply
							Tools.SendDelayedMessage(reply, player, plugin);
					}
				}, 0);
			}
	}
}
