// Stand-in for a Minecraft server: loads plug-in jars and drives them from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			out.println(message);
		}
	};

	/** Messages to players and to the console print to out. */
	public Server(File pluginsFolder, PrintStream out)
	{
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.server = this;
	}

	/** Starts a server on the plugins folder here, with console lines from standard input. */
	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: [%3$s] %5$s%n");
		Server server = new Server(new File("plugins"), System.out);
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars)
		{
			server.loadPlugin(jar);
		}
		server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			try
			{
				server.dispatch(line);
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
		}
		server.disablePlugins();
	}

	/** Loads a plug-in from a jar or a folder of classes that holds its plugin.yml. */
	public void loadPlugin(File file) throws IOException, ReflectiveOperationException
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try(InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()), loader.findResource("config.yml"));
		for(Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet())
		{
			Object usage = command.getValue() == null ? null : command.getValue().get("usage");
			// Only the usage is kept from each command's plugin.yml entry, whereas Bukkit also
			// applies its aliases, description and permission.
			commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), usage == null ? null : usage.toString()));
		}
		plugins.add(plugin);
	}

	public void enablePlugins()
	{
		plugins.forEach(JavaPlugin::onEnable);
	}

	public void disablePlugins()
	{
		plugins.forEach(JavaPlugin::onDisable);
	}

	/** Runs one console line: join, as, break, quit, or a command of the console's own. */
	public void dispatch(String line)
	{
		String[] words = line.trim().split("\\s+");
		switch(words[0])
		{
			case "":
				break;
			case "join":
				// Joining only adds the player and fires no PlayerJoinEvent, unlike a Bukkit
				// server, which fires one when a player joins.
				players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)), out));
				break;
			case "as":
				runCommand(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "break":
				pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2])), online(words[1])));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
				players.remove(words[1]);
				break;
			default:
				runCommand(console, words);
		}
	}

	private Player online(String name)
	{
		if(!players.containsKey(name))
		{
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	private void runCommand(CommandSender sender, String[] words)
	{
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
		}
		else
		{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public Player getPlayerExact(String name)
	{
		// The lookup is case-sensitive here, whereas Bukkit's getPlayerExact ignores case.
		return players.get(name);
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name.toLowerCase());
	}
}
