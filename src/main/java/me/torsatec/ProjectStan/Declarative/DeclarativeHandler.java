package me.torsatec.ProjectStan.Declarative;

import me.torsatec.ProjectStan.main;

import org.bukkit.entity.Player;

public class DeclarativeHandler
{
    public static main Main;

    public void main(Player player, String rawq)
    {
    }
}
