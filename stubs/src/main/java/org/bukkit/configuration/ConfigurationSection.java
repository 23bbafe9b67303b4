// Stand-in for the Bukkit API: a section of a YAML config, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
	protected final Map<String, Object> map;
	protected final Map<String, Object> defaults;

	public ConfigurationSection(Map<String, Object> map, Map<String, Object> defaults)
	{
		this.map = map;
		this.defaults = defaults;
	}

	/** The value at the path, or else the default there, or null. */
	private Object get(String path)
	{
		Object value = find(map, path);
		return value == null && defaults != null ? find(defaults, path) : value;
	}

	private static Object find(Object node, String path)
	{
		for(String key : path.split("\\."))
		{
			if(!(node instanceof Map))
			{
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** A new list, which the caller may change; empty when there is none. */
	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List)
		{
			for(Object item : (List<?>) value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, null) : null;
	}

	/** The keys of this section; the plug-in asks for no deeper ones. */
	public Set<String> getKeys(boolean deep)
	{
		return new LinkedHashSet<>(map.keySet());
	}

	/** Sets the value at the path, making the sections on the way. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> node = map;
		for(int i = 0; i < keys.length - 1; i++)
		{
			if(!(node.get(keys[i]) instanceof Map))
			{
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[i]);
		}
		node.put(keys[keys.length - 1], value);
	}
}
