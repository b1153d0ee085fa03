/*
 * Stand-in for Bukkit's World, written for this project: the one world of the stand-in server,
 * whose clock follows the server's tick loop.
 */
package org.bukkit;

public class World {
	private final Server server;

	World(Server server) {
		this.server = server;
	}

	//Ticks into the current day, 0 to 23999
	public long getTime() {
		return server.tick % 24000;
	}
}
