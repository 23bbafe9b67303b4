// Stand-in for the Bukkit API: a config read from and saved to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	private final File file;
	private boolean copyDefaults;

	/** Reads the file if it is there; defaults is a YAML resource, or null. */
	public FileConfiguration(File file, URL defaults) throws IOException
	{
		super(file.exists() ? read(file.toURI().toURL()) : new LinkedHashMap<>(), defaults == null ? null : read(defaults));
		this.file = file;
	}

	private static Map<String, Object> read(URL url) throws IOException
	{
		try(InputStream in = url.openStream())
		{
			Map<String, Object> yaml = new Yaml().load(in);
			return yaml == null ? new LinkedHashMap<>() : yaml;
		}
	}

	public FileConfiguration options()
	{
		return this;
	}

	/** With true, save writes the defaults that are missing. */
	public FileConfiguration copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}

	public void save() throws IOException
	{
		if(copyDefaults && defaults != null)
		{
			merge(map, defaults);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}

	/** Puts each default that into lacks into it, keeping the values it has. */
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from)
	{
		for(Map.Entry<String, Object> entry : from.entrySet())
		{
			if(into.get(entry.getKey()) == null)
			{
				into.put(entry.getKey(), entry.getValue() instanceof Map ? new LinkedHashMap<String, Object>() : entry.getValue());
			}
			if(entry.getValue() instanceof Map && into.get(entry.getKey()) instanceof Map)
			{
				merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
			}
		}
	}
}
