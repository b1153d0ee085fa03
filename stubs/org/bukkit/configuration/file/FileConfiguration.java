/*
 * Stand-in for Bukkit's FileConfiguration, written for this project: a root section that can be
 * given defaults and saved to a file.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public abstract void save(File file) throws IOException;
}
