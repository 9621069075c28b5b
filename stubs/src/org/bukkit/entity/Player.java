// Stand-in for part of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

/**
 * Only a few of Bukkit's Player methods.
 */
public interface Player extends CommandSender {
	boolean isOnline();
	void setOp(boolean value);
	void setHealth(double health);
	double getMaxHealth();
	GameMode getGameMode();
	void setGameMode(GameMode mode);
	boolean performCommand(String command);
	void kickPlayer(String message);
}
