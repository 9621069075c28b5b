// Stand-in for part of the Bukkit API.
package org.bukkit;

public enum ChatColor {
	;
	// Turns the character before a colour or format code into the section sign.
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
