/*
 * Stand-in for Bukkit's configuration sections, written for this project: nested sections under
 * '.'-separated paths, kept in file order. A read that finds nothing falls back to the defaults
 * that the root was given.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final ConfigurationSection root;
	private final String path;
	protected ConfigurationSection defaults;

	protected ConfigurationSection() {
		root = this;
		path = "";
	}

	private ConfigurationSection(ConfigurationSection root, String path) {
		this.root = root;
		this.path = path;
	}

	//Only the keys directly under this section: every caller asks for getKeys(false)
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public Object get(String path) {
		ConfigurationSection holder = holder(path, false);
		Object value = holder == null ? null : holder.values.get(path.substring(path.lastIndexOf('.') + 1));
		if (value == null && root.defaults != null)
			value = root.defaults.get(fullPath(path));
		return value;
	}

	public void set(String path, Object value) {
		holder(path, true).values.put(path.substring(path.lastIndexOf('.') + 1), value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	//The section that holds the last key of path, made on the way when create is set
	private ConfigurationSection holder(String path, boolean create) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return this;
		String key = path.substring(0, dot);
		Object child = values.get(key);
		if (!(child instanceof ConfigurationSection)) {
			if (!create)
				return null;
			child = new ConfigurationSection(root, fullPath(key));
			values.put(key, child);
		}
		return ((ConfigurationSection) child).holder(path.substring(dot + 1), create);
	}

	//A path under this section, as seen from the root
	private String fullPath(String path) {
		return this.path.isEmpty() ? path : this.path + "." + path;
	}

	//Fills this section from a parsed YAML mapping, a nested mapping becoming a nested section
	protected void load(Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map) {
				ConfigurationSection child = new ConfigurationSection(root, fullPath(key));
				child.load((Map<?, ?>) entry.getValue());
				values.put(key, child);
			} else
				values.put(key, entry.getValue());
		}
	}

	//The plain mapping that YAML writes
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet())
			map.put(entry.getKey(), entry.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) entry.getValue()).toMap() : entry.getValue());
		return map;
	}

	//A section's string form names it a MemorySection: QuestionHandler tells a branch from an answer by that
	@Override
	public String toString() {
		return "MemorySection[path='" + path + "']";
	}
}
