// Stand-in for part of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Read and written with SnakeYAML; a path joins keys with dots.
public class FileConfiguration {
	final Map<String, Object> root;
	final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		// An empty file leaves root null here; Bukkit loads it as an empty configuration.
		root = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new Yaml().load(stream);
		}
	}

	public FileConfigurationOptions options() {
		return new FileConfigurationOptions(this);
	}

	// Fills the keys missing from the file with the defaults.
	static void copyDefaults(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object have = into.putIfAbsent(entry.getKey(), entry.getValue());
			if (have instanceof Map && entry.getValue() instanceof Map)
				copyDefaults((Map<String, Object>) have, (Map<String, Object>) entry.getValue());
		}
	}

	/**
	 * Looks only in the file's values; Bukkit's getters fall back to the defaults for a missing
	 * path.
	 */
	private Object get(String path) {
		Object node = root;
		for (String key : path.split("\\."))
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	// A new list, which may be changed.
	public List<String> getStringList(String path) {
		return get(path) instanceof List ? new ArrayList<>((List<String>) get(path)) : new ArrayList<>();
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++)
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		node.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new PrintWriter(file, "UTF-8")) {
			new Yaml(options).dump(root, out);
		}
	}
}
