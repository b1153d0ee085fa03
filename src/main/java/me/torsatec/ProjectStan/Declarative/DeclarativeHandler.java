/*
 * Chooses a reply for a player's statement from the declarative config, passes it through
 * PlaceholderAPI when Main.PAPI is true, colors it with Main.makeColors and schedules the send
 * three ticks later. The static Main field must be assigned before main runs, because the config,
 * prefix and broadcast setting are all read through it.
 */
package me.torsatec.ProjectStan.Declarative;

import me.torsatec.ProjectStan.main;
import me.torsatec.optionalPlaceholderAPI.optionalPlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DeclarativeHandler
{
    public static main Main;

    public void main(Player player, String rawq)
    {
        // Of the keys that occur in the statement, the longest one wins, as at QuestionHandler's
        // last level. With none, the "declarative_backup" text is sent.
        String theword = "";
        for (String word : Main.getDeclarativeConfig().getKeys(false))
        {
            // With keys "hi" and "hi there", the text "oh hi there" contains both, and "hi there"
            // (8 characters) replaces "hi" (2).
            if (rawq.contains(word) && word.length() > theword.length())
            {
                theword = word;
            }
        }
        String msg = Main.getDeclarativeConfig().getString(theword.isEmpty() ? "declarative_backup" : theword);
        if (Main.PAPI)
        {
            msg = optionalPlaceholderAPI.fix(player, msg);
        }
        final String message = Main.makeColors(msg);
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable()
        {
            public void run()
            {
                // This setting is read when the task runs, not when main is called, so a change in
                // between takes effect.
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
