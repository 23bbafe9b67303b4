// Stand-in for the Bukkit API: hands each event to the listener methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
			{
				handlers.add(Map.entry(method, listener));
			}
		}
	}

	public void callEvent(Object event)
	{
		for(Map.Entry<Method, Listener> handler : handlers)
		{
			if(handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch(InvocationTargetException e)
				{
					// A handler's exception ends the dispatch and reaches the caller, whereas
					// Bukkit logs it and calls the remaining handlers.
					throw new RuntimeException(e.getCause());
				}
				catch(IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
