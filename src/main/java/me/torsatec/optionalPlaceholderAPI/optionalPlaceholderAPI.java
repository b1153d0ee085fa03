/*
 * Replaces PlaceholderAPI placeholders in a message for one player; the handlers call it only when
 * Main.PAPI is true.
 */
package me.torsatec.optionalPlaceholderAPI;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class optionalPlaceholderAPI {
    public static String fix(Player player, String msg)
    {
        return PlaceholderAPI.setPlaceholders(player, msg);
    }
}
