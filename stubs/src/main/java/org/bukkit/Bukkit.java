// Stand-in for the Bukkit API: the static door to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit
{
	static Server server;

	/** The online player with this exact name, or null. */
	public static Player getPlayerExact(String name)
	{
		return server.getPlayerExact(name);
	}
}
