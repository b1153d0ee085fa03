/*
 * Picks a reply for a player's command text from the command config, expands placeholders through
 * PlaceholderAPI when Main.PAPI is true, applies Main.makeColors and sends the result three ticks
 * later on the server thread. The static Main field is shared by every instance and must be set
 * before main is called, since every step reads config, prefix and settings through it.
 */
package me.torsatec.ProjectStan.Command;

import me.torsatec.ProjectStan.main;
import me.torsatec.optionalPlaceholderAPI.optionalPlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandHandler
{
    public static main Main;

    public void main(Player player, String rawq)
    {
        // Of the keys that occur in the command, the longest one wins, as at QuestionHandler's
        // last level. With none, the "command_backup" text is sent.
        String theword = "";
        for (String word : Main.getCommandConfig().getKeys(false))
        {
            // The strict comparison keeps the key found first when two matching keys have equal
            // length; getKeys(false) yields only top-level keys.
            if (rawq.contains(word) && word.length() > theword.length())
            {
                theword = word;
            }
        }
        String msg = Main.getCommandConfig().getString(theword.isEmpty() ? "command_backup" : theword);
        if (Main.PAPI)
        {
            msg = optionalPlaceholderAPI.fix(player, msg);
        }
        final String message = Main.makeColors(msg);
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable()
        {
            public void run()
            {
                if (Main.getConfig().getBoolean("Send_Messages_To_Everyone"))
                {
                    Bukkit.broadcastMessage(Main.prefix + message);
                }
                else
                {
                    player.sendMessage(Main.prefix + message);
                }
            }
        }, 3);
    }
}
