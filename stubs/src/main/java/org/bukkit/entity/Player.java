// Stand-in for the Bukkit API: an online player, whose messages print as "[NAME] text".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;

	public Player(String name, Set<String> permissions, PrintStream out)
	{
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName()
	{
		return name;
	}

	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message)
	{
		out.println("[" + name + "] " + message);
	}
}
