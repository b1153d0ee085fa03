/*
 * Stand-in for Bukkit's YamlConfiguration, written for this project: reading and writing are
 * handed to SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	//A missing file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists())
			return new YamlConfiguration();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			// A read error throws here, while Bukkit's loadConfiguration logs it and returns an
			// empty configuration.
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Object data = new Yaml().load(reader);
		if (data instanceof Map)
			config.load((Map<?, ?>) data);
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(toMap(), writer);
		}
	}
}
