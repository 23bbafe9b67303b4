/*
 * Keeps a list of player names under "chat-members" in the plugin config and delivers colored
 * messages to the members who are online. /xraychat on or off adds or removes the sender's own
 * name, writing the config back each time. XrayLogger calls sendMessage for ore alerts, so this
 * list decides who sees them. Membership is matched by the exact name string from getName.
 */
package torvavex;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class XrayChat implements CommandExecutor {
	
	/**
	 * Looked up once, when the class is first initialised, which happens after Main is enabled, so
	 * every static and instance method shares the running plugin.
	 */
	private static Main plugin = Main.getPlugin(Main.class);
	
    public static void sendMessage(String message)
    {
    	// Send a message to all of the members in the plugin's chat
    	if(plugin.getConfig().getStringList("chat-members") != null)
    	{
	    	for(String s : plugin.getConfig().getStringList("chat-members"))
	    	{
	    		// Offline names give null and are skipped, but they stay in the list until
	    		// removed.
	    		Player p = Bukkit.getPlayerExact(s);
	    		if(p != null)
	    		{
	    			p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	    		}
	    	}
    	}
    }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		
		if(cmd.getName().equalsIgnoreCase("xraychat"))
		{
			if(!(sender instanceof Player))
			{
				sender.sendMessage("Please use this command in-game!");
			}
			else if(sender instanceof Player)
			{
				Player p = (Player) sender;
				
				if(p.hasPermission("xraychat.use"))
				{
					// Zero arguments and more than one argument both get the usage line; only
					// exactly one argument is acted on.
					if(args.length == 0) p.sendMessage("Usage: /xraychat <on/off>");
					else if(args.length == 1)
					{
						// Toggle on the plugin chat for the sender
						if(args[0].equalsIgnoreCase("on"))
						{
							// The list is read, changed, then handed back with set and saved;
							// without the set and saveConfig the change would not reach the file.
							List<String> chatmembers = plugin.getConfig().getStringList("chat-members");
							
							// If the list of chat members already contains the sender
							if(chatmembers.contains(p.getName()))
							{
								p.sendMessage(ChatColor.RED + "You have already enabled XrayChat!");
							}
							else
							{
								// The contains check above keeps a name from being added twice, so
								// one remove in the off branch clears it.
								chatmembers.add(p.getName());
								plugin.getConfig().set("chat-members", chatmembers);
								plugin.saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aXrayChat&7 has been &aenabled&7!"));
							}
						}
						
						// Toggle off the plugin chat for the sender
						else if(args[0].equalsIgnoreCase("off"))
						{
							List<String> chatmembers = plugin.getConfig().getStringList("chat-members");
							
							// If the list of chat members doesn't already contain the sender
							if(!chatmembers.contains(p.getName()))
							{
								p.sendMessage(ChatColor.RED + "You have already disabled XrayChat!");
							}
							else
							{
								// remove(Object) drops the first matching name; case must match
								// what was stored by the on branch.
								chatmembers.remove(p.getName());
								plugin.getConfig().set("chat-members", chatmembers);
								plugin.saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aXrayChat&7 has been &cdisabled&7!"));
							}
						}
						else
						{
							p.sendMessage("Usage: /xraychat <on/off>");
						}
					}
					else p.sendMessage("Usage: /xraychat <on/off>");
				}
				else
				{
					p.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
				}
			}
		}
		
		// Always true, including for console senders and bad arguments, so the command's own
		// messages are the only feedback.
		return true;
	}
}
