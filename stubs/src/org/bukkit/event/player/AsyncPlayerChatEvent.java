// Stand-in for part of the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's recipients, format and message setter.
 */
public class AsyncPlayerChatEvent {
	private final Player player;
	private final String message;
	private boolean cancel;

	public AsyncPlayerChatEvent(Player who, String message) {
		this.player = who;
		this.message = message;
	}

	public final Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
