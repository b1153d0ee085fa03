/*
 * Stand-in for the PlaceholderAPI plugin, written for this project: it is not served by any
 * registry here. The stand-in server loads it when started with --papi, and it fills
 * %player_name% only.
 */
package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}
}
