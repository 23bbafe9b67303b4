// Stand-in for the Bukkit API: chat colours as '§' codes.
package org.bukkit;

public enum ChatColor
{
	RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "§" + code;
	}

	/** Turns altColorChar into '§' where a colour or format code follows it. */
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++)
		{
			if(chars[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0)
			{
				chars[i] = '§';
			}
		}
		return new String(chars);
	}
}
