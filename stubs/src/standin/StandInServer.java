// Stand-in for a Bukkit server, with a console on standard input (see README.md).
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	// The usage and permission of each command in plugin.yml.
	private final Map<String, Map<String, String>> declared;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Future<?>> tasks = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
	private final StandInPlayer console = new StandInPlayer("CONSOLE");
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");)
			server.handle(line);
		server.stop();
	}

	// Enables the main class that plugin.yml names, in the folder <plugins>/<name>.
	public StandInServer(File plugins) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		declared = (Map<String, Map<String, String>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(plugins, name), declared.keySet());
		plugin.onEnable();
	}

	// A line from a player, "NAME: TEXT" or "NAME: /COMMAND", or from the console, "/COMMAND".
	public void handle(String line) throws Exception {
		int colon = line.indexOf(": ");
		if (line.startsWith("/"))
			dispatchCommand(console, line.substring(1));
		else if (colon > 0)
			chat(players.computeIfAbsent(line.substring(0, colon), StandInPlayer::new), line.substring(colon + 2));
	}

	// The listeners see a chat line first; it shows unless cancelled.
	private void chat(Player player, String text) throws Exception {
		if (text.startsWith("/")) {
			player.performCommand(text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// Handlers run on the caller's thread; Bukkit fires this event asynchronously.
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == AsyncPlayerChatEvent.class)
					method.invoke(listener, event);
		if (!event.isCancelled())
			System.out.println("<" + player.getName() + "> " + text);
	}

	// Waits for the tasks, and those they schedule.
	public void flush() throws Exception {
		for (int i = 0; i < tasks.size(); i++)
			tasks.get(i).get();
	}

	public void stop() throws Exception {
		flush();
		ticks.shutdown();
		plugin.onDisable();
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase();
		PluginCommand command = plugin.getCommand(label);
		if (command == null)
			System.out.println(sender.getName() + " issued server command: /" + commandLine);
		else if (declared.get(label).containsKey("permission") && !sender.isOp())
			sender.sendMessage("You do not have permission to use this command.");
		else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(declared.get(label).get("usage").replace("<command>", words[0]));
		return true;
	}

	// A tick is 50 ms.
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(ticks.schedule(task, delay * 50, TimeUnit.MILLISECONDS));
		return tasks.size();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public String getName() {
		return "Stand-in server";
	}

	public String getBukkitVersion() {
		return "stand-in";
	}

	public String getIp() {
		return "127.0.0.1";
	}

	public int getPort() {
		return 25565;
	}

	public int getMaxPlayers() {
		return 20;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	// A player or the console: prints what it is sent and what changes.
	private class StandInPlayer implements Player, ConsoleCommandSender {
		private final String name;
		private boolean op;
		private GameMode gameMode = GameMode.SURVIVAL;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			System.out.println("to " + name + ": " + message);
		}

		public boolean isOnline() {
			return players.get(name) == this;
		}

		public boolean isOp() {
			return op || this == console;
		}

		// Prints a change, made only on the server thread.
		private void changed(String change) {
			if (!Thread.currentThread().getName().equals("Server thread"))
				throw new IllegalStateException("Asynchronous change of " + name);
			System.out.println(name + change);
		}

		public void setOp(boolean value) {
			changed(" op: " + value);
			op = value;
		}

		public void setHealth(double health) {
			// Health is printed but not stored, unlike Bukkit.
			changed(" health: " + health);
		}

		public double getMaxHealth() {
			return 20;
		}

		public GameMode getGameMode() {
			return gameMode;
		}

		public void setGameMode(GameMode mode) {
			changed(" gamemode: " + mode);
			gameMode = mode;
		}

		public boolean performCommand(String command) {
			return dispatchCommand(this, command);
		}

		public void kickPlayer(String message) {
			changed(" kicked: " + message);
			players.remove(name);
		}
	}
}
