/*
 * Stand-in for Bukkit's Player, written for this project: a player of the stand-in server, who
 * has every permission or none, and whose received messages are printed.
 */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.World;

public class Player {
	private final String name;
	private final boolean permitted;
	private final World world;
	private final PrintStream out;

	public Player(String name, boolean permitted, World world, PrintStream out) {
		this.name = name;
		this.permitted = permitted;
		this.world = world;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permitted;
	}

	//A player of the stand-in server has gained no experience
	public int getLevel() {
		return 0;
	}

	public World getWorld() {
		return world;
	}
}
