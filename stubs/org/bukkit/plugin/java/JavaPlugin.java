/*
 * Stand-in for Bukkit's JavaPlugin, written for this project: a plugin's bundled files, its name
 * from its plugin.yml, its logger and its config.yml in plugins/<name>.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	//A file bundled with the plugin, or null when it has none
	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public String getName() {
		return bundled("plugin.yml").getString("name");
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	//Copies the bundled config.yml into the plugin's folder when it is not there yet
	public void saveDefaultConfig() {
		File file = configFile();
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		try (InputStream in = getResource("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save " + file, e);
		}
	}

	//Loaded once, with the bundled config.yml as its defaults
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile());
			config.setDefaults(bundled("config.yml"));
		}
		return config;
	}

	private File configFile() {
		return new File("plugins/" + getName(), "config.yml");
	}

	private YamlConfiguration bundled(String filename) {
		try (InputStream in = getResource(filename)) {
			return YamlConfiguration.loadConfiguration(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the bundled " + filename, e);
		}
	}
}
