/*
 * Runs the plug-in inside StandInServer, feeding it console and chat lines and checking the
 * printed output, while a loopback HTTP server answers as the update and metrics site. startSite
 * sets up output capture and the site once for all tests. Each test then calls start for a fresh
 * config and server, and then run or expect, which wait for scheduled tasks before reading the
 * output.
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.Assert.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.*;
import java.util.logging.*;

import org.junit.*;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

// The plug-in in the stand-in server, fed input lines.
public class NoobResponseTest {
	// The update and metrics site: the requests it had, and the version it answers.
	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	/**
	 * Volatile because the HTTP handler thread reads it; each answer is the whole body, so
	 * Tools.read gets it as its one line.
	 */
	private static volatile String version = "206";
	// What the stand-in server prints.
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private File plugins;
	private File config;
	private StandInServer server;

	@BeforeClass
	public static void startSite() throws Exception {
		System.setOut(new PrintStream(output, true));
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			requests.offer(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, version.length());
			exchange.getResponseBody().write(version.getBytes());
			exchange.close();
		});
		site.start();
		// Tools reads this property into a static final field when the class first loads, so it
		// must be set before any test touches Tools.
		System.setProperty("noobresponse.site", "http://127.0.0.1:" + site.getAddress().getPort());
	}

	@After
	public void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	// Enables the plug-in with this config.yml; Alex is online.
	private void start(String yaml) throws Exception {
		plugins = Files.createTempDirectory("plugins").toFile();
		config = new File(plugins, "NoobResponse/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yaml.getBytes());
		requests.clear();
		server = new StandInServer(plugins);
		// A player exists from its first chat line, so this puts Alex online beside whoever speaks
		// next.
		run("Alex: joined");
	}

	// Runs an input line; returns what it printed, replies included.
	private String run(String line) throws Exception {
		server.handle(line);
		server.flush();
		String printed = output.toString();
		// Each call returns only what was printed since the last reset, so output from a bare
		// server.handle shows up in the next run.
		output.reset();
		return printed;
	}

	// Runs each input line; checks that it printed the text after it.
	private void expect(String... steps) throws Exception {
		// Steps come in pairs: a line, then text expected in its output.
		for (int i = 0; i < steps.length; i += 2) {
			String printed = run(steps[i]);
			assertTrue(printed, printed.contains(steps[i + 1]));
		}
	}

	@Test
	public void enableWritesDefaultsSendsMetricsAndDisableSavesAddedRules() throws Exception {
		// Metrics are sent from a background thread, so the poll waits up to five seconds and
		// fails on the null it gets if nothing arrives.
		start("settings: {chat_tag: 'X ', updatecheck: false}");
		// With updatecheck false, no version is asked for.
		assertEquals("/metrics?plugin=NoobResponse&version=206&responses=4", requests.poll(5, TimeUnit.SECONDS));
		expect("/nr add hello there:Hi --name--", "X Response added.");
		server.stop();
		String written = new String(Files.readAllBytes(config.toPath()));
		for (String text : new String[] {"chat_tag: 'X '", "chat_name: NoobResponse", "- what time:It is", "- hello there:Hi"})
			assertTrue(written, written.contains(text));
		// A new server on the same folder shows the added rule was saved and loaded again;
		// --name-- becomes the speaker, Steve.
		server = new StandInServer(plugins);
		expect("Steve: hello there", "to Steve: X Hi Steve");
	}

	@Test
	public void rulesAnswerOnlyTheSpeakerAfterADelay() throws Exception {
		start("messages: ['hi there:Hello', 'join,server:Welcome: here', 'badword:!cancel!Mind: it', "
				+ "'info:--name-- --time-- --maxplayers-- --serverip-- --servername-- --serverport-- --bukkitversion--']");
		// No flush: replies come 5 ticks later, so only the chat line has been printed yet.
		server.handle("Steve: oh hi there");
		assertEquals("<Steve> oh hi there\n", output.toString());
		// This includes the earlier line because output was not reset; only Steve gets replies,
		// not Alex.
		assertEquals("<Steve> oh hi there\n<Steve> can I JOIN the Server\nto Steve: [NR] Hello\nto Steve: [NR] Welcome: here\n", run("Steve: can I JOIN the Server"));
		// A single phrase is case-sensitive; a comma rule needs every word.
		assertEquals("<Steve> Hi There\n<Steve> can I join\n", run("Steve: Hi There") + run("Steve: can I join"));
		// !cancel! hides the chat line and is cut from the reply.
		assertEquals("to Steve: [NR] Mind: it\n", run("Steve: a badword"));
		String time = new SimpleDateFormat("H:mm").format(new Date());
		expect("Steve: info", "to Steve: [NR] Steve " + time + " 20 127.0.0.1 Stand-in server 25565 stand-in");
	}

	@Test
	public void actionsChangeThePlayer() throws Exception {
		start("messages: ['kill:==>kill', 'heal:==>heal', 'sendall:==>sendall==>Hi', 'pcommand:==>pcommand==>spawn', 'command:==>command==>say hi', "
				+ "'deop:==>deop', 'op:==>op', 'gamemode:==>gamemode', 'kick:==>kick', 'spam:==>kick==>Spam']");
		// Player changes throw unless made on the scheduler thread, and flush passes that on as a
		// failure, so these steps also check that actions run as scheduled tasks.
		expect("Steve: kill", "Steve health: 0.0", "Steve: kill", "to Steve: [NR] You were killed by NoobResponse", "Steve: heal", "Steve health: 20.0",
				"Steve: sendall", "to Alex: [NR] Hi\nto Steve: [NR] Hi", "Steve: pcommand", "Steve issued server command: /spawn",
				"Steve: command", "CONSOLE issued server command: /say hi", "Steve: op", "Steve op: true", "Steve: deop", "Steve op: false",
				"Steve: gamemode", "Steve gamemode: CREATIVE", "Steve: gamemode", "Steve gamemode: SURVIVAL",
				"Steve: kick", "Steve kicked: You were kicked", "Steve: spam", "Steve kicked: Spam");
	}

	@Test
	public void commandRemovesReloadsAndRefuses() throws Exception {
		start("messages: ['hello:Hi']");
		expect("/nr remove hel", "[NR] Response removed.", "/nr remove hel", "[NR] No response starts with hel",
				"/nr add nocolon", "[NR] Use phrase:response.", "Steve: /nr add a:b", "to Steve: You do not have");
		assertEquals("<Steve> hello nocolon a\n", run("Steve: hello nocolon a"));
		// The running plug-in keeps its old rules until /nr reload.
		Files.write(config.toPath(), "settings: {allwaystoall: true}\nmessages: ['bye:See you']".getBytes());
		// allwaystoall, read again, sends every reply to all.
		expect("/nr reload", "[NR] Configuration reloaded.", "Steve: bye", "to Alex: [NR] See you");
	}

	@Test
	public void updateCheckLogsNewerSameOrUnreadable() {
		StringBuilder logged = new StringBuilder();
		Logger log = new Logger(null, null) {
			public void log(LogRecord record) {
				logged.append(record.getLevel() + ": " + record.getMessage() + "\n");
			}
		};
		// The answers are newer, equal, then unparsable, and the last one gives the warning.
		for (String answer : new String[] {"207", "206", "none"}) {
			version = answer;
			Tools.checkForUpdate(log, null, 206);
		}
		assertTrue(logged.toString(), logged.toString().matches("INFO: A new version of NoobResponse is available: 207.*\nINFO: NoobResponse is up to date.\nWARNING: .*\n"));
	}
}
