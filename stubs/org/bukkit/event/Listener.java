/*
 * Stand-in for Bukkit's Listener, written for this project: marks a class whose @EventHandler
 * methods the stand-in server calls.
 */
package org.bukkit.event;

public interface Listener {
}
