/*
 * Plugin entry point: on enable it logs, writes the config with defaults merged in, then wires the
 * /xraychat executor and the ore-mining listener, which both reach this instance through a static
 * lookup.
 */
package torvavex;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	@Override
	public void onEnable()
	{
		String pluginName = getName();
		String pluginVersion = getDescription().getVersion();
		getLogger().info(pluginName + " version " + pluginVersion + " has been enabled!");
		
		// Defaults are copied and written to disk before any command or event can read the config.
		loadConfig();
		
		getCommand("xraychat").setExecutor(new XrayChat());
		getServer().getPluginManager().registerEvents(new XrayLogger(), this);
	}
	
    @Override
    public void onDisable()
    {
    	String pluginName = getName();
		String pluginVersion = getDescription().getVersion();
		getLogger().info(pluginName + " version " + pluginVersion + " has been disabled!");
    }
    
    public void loadConfig()
    {
    	getConfig().options().copyDefaults(true);
        saveConfig();
    }
    
}
