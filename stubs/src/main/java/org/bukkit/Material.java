// Stand-in for the Bukkit API: the block types the plug-in handles, and STONE as one other.
package org.bukkit;

public enum Material
{
	DIAMOND_ORE, EMERALD_ORE, GOLD_ORE, LAPIS_ORE, REDSTONE_ORE, IRON_ORE, COAL_ORE, STONE
}
