// Stand-in for part of the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private final FileConfiguration config;

	FileConfigurationOptions(FileConfiguration config) {
		this.config = config;
	}

	/**
	 * False does nothing here; Bukkit stores it as the option's value.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		if (value)
			FileConfiguration.copyDefaults(config.root, config.defaults);
		return this;
	}
}
