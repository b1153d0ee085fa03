/*
 * Stand-in for Bukkit's PlayerChatEvent, written for this project: one line of a player's chat.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent {
	private final Player player;
	private final String message;

	public PlayerChatEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public Player getPlayer() {
		return player;
	}

	//Nothing on the stand-in server cancels chat
	public boolean isCancelled() {
		return false;
	}
}
