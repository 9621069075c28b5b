package be.mc.woutwoot.NoobResponse;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class NoobResponse extends JavaPlugin {
	Logger log;
	
	// Command executor
	private CommandExecutor myExecutor;
	// Response handler
	public ResponseHandler respHandler;
	
	// Plugin version number. Needed for update check
	public int versionNumber = 206;
	
	// Plugin variables
	List<String> messages = null;
	String chat_tag = "";
	String chat_name = "";
	boolean allwaystoall = false;
	boolean updatecheck = true;
	
	/**
	 * The listener is registered before the configuration is loaded. Until then messages is null,
	 * and getResponse returns null for every chat line.
	 */
	public void onEnable() {
		
		// Set logger for console messages
		log = getLogger();
		
		// Initialize handler classes
		respHandler = new ResponseHandler(this);
		
		// Load listeners.
		getServer().getPluginManager().registerEvents(new ChatListener(this), this);
		
		// Set command executor
		myExecutor = new CommandExecutor(this);
		// getCommand returns null unless "nr" is declared in plugin.yml.
		getCommand("nr").setExecutor(myExecutor);
		
		// Load configuration into memory.
		loadConfiguration();
		// Check for update if enabled.
		if(updatecheck)
			Tools.checkForUpdate(this.getLogger(), this.getServer(), versionNumber);
		// Do metrics
		Tools.InitializeMetrics(this, messages.size());
		
	}

	/**
	 * Writes the in-memory settings and the message list back, so responses added or removed at
	 * runtime survive a restart.
	 */
	public void onDisable() {
		getConfig().set("settings.chat_tag", chat_tag);
		getConfig().set("settings.chat_name", chat_name);
		getConfig().set("settings.allwaystoall", allwaystoall);
		getConfig().set("settings.updatecheck", updatecheck);
		getConfig().set("messages", messages);
		saveConfig();
	}
	
	// Function to load configuration file into memory.
	public void loadConfiguration() {
		// Use the default values where missing.
		getConfig().options().copyDefaults(true);
		// Load config into memory.
		chat_tag = getConfig().getString("settings.chat_tag");
		// Values read here include defaults for keys missing from the file, because copyDefaults
		// was enabled above.
		chat_name = getConfig().getString("settings.chat_name");
		updatecheck = getConfig().getBoolean("settings.updatecheck");
		allwaystoall = getConfig().getBoolean("settings.allwaystoall");
		messages = getConfig().getStringList("messages");
		// Write the variables back to the config.
		getConfig().set("settings.chat_tag", chat_tag);
		// Setting them back and saving writes any defaulted keys into the file on disk.
		getConfig().set("settings.chat_name", chat_name);
		getConfig().set("settings.allwaystoall", allwaystoall);
		getConfig().set("settings.updatecheck", updatecheck);
		getConfig().set("messages", messages);
		// Save it
		saveConfig();

	}
}
