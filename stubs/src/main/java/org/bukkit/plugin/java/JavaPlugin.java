// Stand-in for the Bukkit API: the base of a plug-in's main class, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URL defaults;
	private FileConfiguration config;

	/** Called by the server once it has made the plug-in; defaults is the jar's config.yml, or null. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL defaults)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.defaults = defaults;
		plugins.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type)
	{
		return type.cast(plugins.get(type));
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public final String getName()
	{
		return description.getName();
	}

	public final PluginDescriptionFile getDescription()
	{
		return description;
	}

	public final Logger getLogger()
	{
		return Logger.getLogger(getName());
	}

	public final Server getServer()
	{
		return server;
	}

	public PluginCommand getCommand(String name)
	{
		return server.getPluginCommand(name);
	}

	/** config.yml in the data folder, read once, with the jar's config.yml as its defaults. */
	public FileConfiguration getConfig()
	{
		try
		{
			if(config == null)
			{
				config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
			}
			return config;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save();
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
