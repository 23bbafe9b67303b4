// Stand-in for the Bukkit API: a command from plugin.yml, run by the executor its plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command
{
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage)
	{
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/** When the executor returns false, the sender is shown the usage from plugin.yml. */
	public void execute(CommandSender sender, String label, String[] args)
	{
		if(!executor.onCommand(sender, this, label, args) && usage != null)
		{
			for(String line : usage.replace("<command>", label).split("\n"))
			{
				sender.sendMessage(line);
			}
		}
	}
}
