// Stand-in for part of the Bukkit API.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL
}
