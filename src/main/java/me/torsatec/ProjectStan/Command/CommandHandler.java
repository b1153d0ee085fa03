package me.torsatec.ProjectStan.Command;

import me.torsatec.ProjectStan.main;

import org.bukkit.entity.Player;

public class CommandHandler
{
    public static main Main;

    public void main(Player player, String rawq)
    {
    }
}
