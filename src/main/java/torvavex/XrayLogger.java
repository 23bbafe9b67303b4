/*
 * Watches block breaks for seven ore types and, per type, may broadcast an alert through XrayChat
 * and then raises that player's count for that ore in the config. Both the alert switch
 * ("messages.<ore>") and the counter ("blocks_mined.<name>.<ore>") use the same lowercase ore
 * string. Each count change calls saveConfig, so every mined ore block rewrites the config file.
 * On logout the player is dropped from "chat-members", so chat membership lasts only until the
 * player quits.
 */
package torvavex;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class XrayLogger implements Listener{
			
	/**
	 * Shared plugin handle, set once at class initialisation like the one in XrayChat.
	 */
	private static Main plugin = Main.getPlugin(Main.class);
	
	@EventHandler
	public void onOreMine(BlockBreakEvent e)
	{
		Player p = e.getPlayer();
		Block b = e.getBlock();
		
		// Only these seven materials are handled; any other broken block returns without touching
		// the config.
		if(b.getType() == Material.DIAMOND_ORE)
		{
			// Only the exact string "enabled" sends the alert; "Enabled" or "disabled" do not, and
			// the count below still runs either way.
			if(plugin.getConfig().getString("messages.diamond_ore").equals("enabled"))
			{
				// For a player named Steve this reads "[XrayChat] Steve has mined a block of
				// diamond ore!" with the & codes turned into colors before XrayChat applies its
				// own pass.
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of diamond ore!"));
			}
			// Counting happens whether or not the alert was sent, so disabling a message type
			// keeps its statistics.
			logPlayerToConfig(p, "diamond_ore");
		}
		else if(b.getType() == Material.EMERALD_ORE)
		{
			if(plugin.getConfig().getString("messages.emerald_ore").equals("enabled"))
			{
				// The remaining branches repeat the same pattern; only the material, config key
				// and ore wording change.
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of emerald ore!"));
			}
			logPlayerToConfig(p, "emerald_ore");
		}
		else if(b.getType() == Material.GOLD_ORE)
		{
			if(plugin.getConfig().getString("messages.gold_ore").equals("enabled"))
			{
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of gold ore!"));
			}
			logPlayerToConfig(p, "gold_ore");
		}
		else if(b.getType() == Material.LAPIS_ORE)
		{
			if(plugin.getConfig().getString("messages.lapis_ore").equals("enabled"))
			{
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of lapis ore!"));
			}
			logPlayerToConfig(p, "lapis_ore");
		}
		else if(b.getType() == Material.REDSTONE_ORE)
		{
			if(plugin.getConfig().getString("messages.redstone_ore").equals("enabled"))
			{
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of redstone ore!"));
			}
			logPlayerToConfig(p, "redstone_ore");
		}
		else if(b.getType() == Material.IRON_ORE)
		{
			if(plugin.getConfig().getString("messages.iron_ore").equals("enabled"))
			{
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of iron ore!"));
			}
			logPlayerToConfig(p, "iron_ore");
		}
		else if(b.getType() == Material.COAL_ORE)
		{
			if(plugin.getConfig().getString("messages.coal_ore").equals("enabled"))
			{
				XrayChat.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aXrayChat&8]&b " + p.getName() + "&f has mined a block of coal ore!"));
			}
			// The last of the seven ore cases.
			logPlayerToConfig(p, "coal_ore");
		}
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();
		
		// Membership is only touched when the player's name is in the list; other players quitting
		// cause no save.
		if(plugin.getConfig().getStringList("chat-members") != null)
		{
			if(plugin.getConfig().getStringList("chat-members").contains(p.getName()))
			{
				// Same read, change, set and save sequence as the off branch of the command.
				List<String> members = plugin.getConfig().getStringList("chat-members");
				members.remove(p.getName());
				plugin.getConfig().set("chat-members", members);
	    		plugin.saveConfig();
			}
		}
	}
	
	/**
	 * Raises the count stored at "blocks_mined.<player>.<oretype>" by one, or creates it as 1.
	 * Three cases: no blocks_mined section, no entry for this player, or an existing player entry
	 * whose ore key may or may not exist. Any oretype outside the seven known names matches no
	 * branch and nothing is written.
	 */
	public void logPlayerToConfig(Player p, String oretype)
	{
		// getConfigurationSection gives null before the first ore is ever logged, which sends
		// control to the final else.
		if(plugin.getConfig().getConfigurationSection("blocks_mined") != null)
		{
			// If config has the player in its subsection, get the int value for the ore type stored
			if(plugin.getConfig().getConfigurationSection("blocks_mined").getKeys(false).contains(p.getName()))
			{
				// The seven branches below do the same work; the string checks only limit which
				// ore names are accepted.
				if(oretype.equals("diamond_ore"))
				{
					// getKeys(false) lists only the direct children of the player's section, that
					// is, the ore names counted so far.
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						// getInt reads the stored count; for example a stored 4 becomes 5 on the
						// next line.
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						// The value is a Java int, so a count of Integer.MAX_VALUE would wrap to a
						// negative number on increment.
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						// Saved after every single increment, so the file on disk stays in step
						// with each ore break.
						plugin.saveConfig();
					}
					else
					{
						// First ore of this type for a known player starts the count at 1.
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("emerald_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("gold_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("lapis_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("redstone_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("iron_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
				else if(oretype.equals("coal_ore"))
				{
					if((plugin.getConfig().getConfigurationSection("blocks_mined." + p.getName())).getKeys(false).contains(oretype))
					{
						// Coal ore increment, identical to the other types.
						int blocksmined = plugin.getConfig().getInt("blocks_mined." + p.getName() + "." + oretype);
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, blocksmined + 1);
						plugin.saveConfig();
					}
					else
					{
						plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
						plugin.saveConfig();
					}
				}
			}
			// If config does not have the player in its subsection, add it and add the ore type as the data
			else if(!plugin.getConfig().getConfigurationSection("blocks_mined").getKeys(false).contains(p.getName()))
			{
				// Player has no entry yet, so setting the dotted path creates the player section
				// and its first ore key at 1.
				if(oretype.equals("diamond_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("emerald_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("gold_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("lapis_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("redstone_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("iron_ore"))
				{
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
				else if(oretype.equals("coal_ore"))
				{
					// Coal ore as the player's first logged ore.
					plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
					plugin.saveConfig();
				}
			}
		}
		else
		{
			// No blocks_mined section exists; the dotted set creates blocks_mined, the player
			// section and the ore key together, e.g. "blocks_mined.Steve.iron_ore: 1".
			if(oretype.equals("diamond_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("emerald_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("gold_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("lapis_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("redstone_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("iron_ore"))
			{
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
			else if(oretype.equals("coal_ore"))
			{
				// Coal ore as the first entry in a brand-new blocks_mined section.
				plugin.getConfig().set("blocks_mined." + p.getName() + "." + oretype, 1);
				plugin.saveConfig();
			}
		}
	}
}
