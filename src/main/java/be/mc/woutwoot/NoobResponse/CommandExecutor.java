package be.mc.woutwoot.NoobResponse;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

// Handles /nr add, remove and reload.
public class CommandExecutor implements org.bukkit.command.CommandExecutor {
	private NoobResponse plugin;
	
	public CommandExecutor(NoobResponse instance) {
		plugin = instance;
	}
	
	// Returns false, so the server shows the usage, on no or an unknown argument.
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(args.length == 0)
			return false;
		// The rest of the line, spaces kept.
		String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
		if(args[0].equalsIgnoreCase("add")) {
			// getResponse needs the colon.
			if(!text.contains(":"))
				sender.sendMessage(plugin.chat_tag + "Use phrase:response.");
			else if(plugin.respHandler.addResponse(text))
				sender.sendMessage(plugin.chat_tag + "Response added.");
		} else if(args[0].equalsIgnoreCase("remove") && args.length > 1) {
			if(plugin.respHandler.removeResponse(text))
				sender.sendMessage(plugin.chat_tag + "Response removed.");
			else
				sender.sendMessage(plugin.chat_tag + "No response starts with " + text);
		} else if(args[0].equalsIgnoreCase("reload")) {
			plugin.reloadConfig();
			plugin.loadConfiguration();
			sender.sendMessage(plugin.chat_tag + "Configuration reloaded.");
		} else
			return false;
		return true;
	}
}
