/*
 * Drives the plug-in through console lines given to one Server and checks both what players are
 * sent and what ends up in its config.yml. The enable step writes a config naming Zed, loads and
 * enables the plug-in, then joins the shared players. All tests share that server and file, so
 * they mostly use new names or restore what they change. The saved helper reads the file on disk
 * rather than memory, so its checks also prove that a save happened.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in from target/classes into the stand-in server once for this JVM, as XrayChat and
 * XrayLogger keep it in a static field. Zed is a chat member who never comes online.
 */
class PluginTest
{
	@TempDir
	static Path plugins;
	private static Path config;
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static Server server;

	@BeforeAll
	static void enable() throws Exception
	{
		// The server gives a plug-in the folder named by plugin.yml's name inside the plugins
		// folder, so this is the file the plug-in reads.
		config = plugins.resolve("XrayChat/config.yml");
		Files.createDirectories(config.getParent());
		// Written before loading, so Zed is already a member and the merge of defaults must keep
		// him.
		Files.writeString(config, "chat-members: [Zed]\n");
		server = new Server(plugins.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
		server.loadPlugin(new File("target/classes"));
		server.enablePlugins();
		// Mia is permitted and turned on, Ned is permitted but off, and Pete is not permitted; A
		// to D only mine.
		for(String line : new String[] {"join Mia xraychat.use", "as Mia xraychat on", "join Ned xraychat.use", "join Pete", "join A", "join B", "join C", "join D"})
		{
			run(line);
		}
	}

	private static String run(String line)
	{
		out.reset();
		server.dispatch(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A reply to a player, with no usage from plugin.yml after it. */
	private static String reply(String name, String text)
	{
		return "[" + name + "] " + text + "\n";
	}

	private static Object saved(String path) throws IOException
	{
		// A missing last key gives null, while a missing section on the way throws.
		Object node = new Yaml().load(Files.readString(config));
		for(String key : path.split("\\."))
		{
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@Test
	void enableMergesDefaultsAndRegisters() throws IOException
	{
		assertTrue(((List<?>) saved("chat-members")).contains("Zed"));
		assertEquals("enabled", saved("messages.coal_ore"));
		assertEquals("Please use this command in-game!\n", run("xraychat on"));
		run("break Pete IRON_ORE");
		// Pete is neither a member nor permitted, yet his break is counted, under his name and the
		// lower-case block name.
		assertEquals(1, saved("blocks_mined.Pete.iron_ore"));
	}

	@Test
	void onJoinsTheChat() throws IOException
	{
		run("join Ann xraychat.use");
		assertEquals(reply("Ann", "§aXrayChat§7 has been §aenabled§7!"), run("as Ann xraychat on"));
		assertTrue(((List<?>) saved("chat-members")).contains("Ann"));
	}

	@Test
	void offLeavesTheChat() throws IOException
	{
		run("join Bob xraychat.use");
		run("as Bob xraychat on");
		assertEquals(reply("Bob", "§aXrayChat§7 has been §cdisabled§7!"), run("as Bob xraychat off"));
		assertFalse(((List<?>) saved("chat-members")).contains("Bob"));
	}

	@Test
	void quitLeavesTheChat() throws IOException
	{
		run("join Cat xraychat.use");
		run("as Cat xraychat on");
		run("quit Cat");
		assertFalse(((List<?>) saved("chat-members")).contains("Cat"));
	}

	@ParameterizedTest
	@EnumSource(value = Material.class, names = "STONE", mode = EnumSource.Mode.EXCLUDE)
	void eachOreAlertsMembersAndIsCounted(Material ore) throws IOException
	{
		String key = ore.name().toLowerCase();
		// Drops the counts left in memory by earlier ores or tests, and the next break's save
		// writes the cleared tree, so A ends at 2.
		Main.getPlugin(Main.class).getConfig().set("blocks_mined", null);
		String alert = run("break A " + ore);
		// Underscores become spaces, as LAPIS_ORE gives "lapis ore"; Mia, the online member, gets
		// the alert.
		assertTrue(alert.contains("[Mia] §8[§aXrayChat§8]§b A§f has mined a block of " + key.replace('_', ' ') + "!\n"), alert);
		assertFalse(alert.contains("[A] "));
		run("break A " + ore);
		// B first mines a different ore, so his count for the tested ore starts at 1 inside a
		// section that already exists.
		run("break B " + (ore == Material.COAL_ORE ? Material.IRON_ORE : Material.COAL_ORE));
		run("break B " + ore);
		run("break C " + ore);
		assertEquals(2, saved("blocks_mined.A." + key));
		assertEquals(1, saved("blocks_mined.B." + key));
		assertEquals(1, saved("blocks_mined.C." + key));
	}

	@Test
	void commandRules()
	{
		for(String args : new String[] {"", " on off", " maybe"})
		{
			assertEquals(reply("Mia", "Usage: /xraychat <on/off>"), run("as Mia xraychat" + args));
		}
		assertEquals(reply("Pete", "§cYou don't have permission to use this command!"), run("as Pete xraychat on"));
		assertEquals(reply("Mia", "§cYou have already enabled XrayChat!"), run("as Mia xraychat on"));
		assertEquals(reply("Ned", "§cYou have already disabled XrayChat!"), run("as Ned xraychat off"));
	}

	@Test
	void oreRules() throws IOException
	{
		// The check is case-sensitive: Enabled makes the break print nothing, yet the break is
		// still counted; lowercase is restored for later tests.
		Main.getPlugin(Main.class).getConfig().set("messages.gold_ore", "Enabled");
		assertEquals("", run("break D GOLD_ORE"));
		Main.getPlugin(Main.class).getConfig().set("messages.gold_ore", "enabled");
		assertEquals(1, saved("blocks_mined.D.gold_ore"));
		String before = Files.readString(config);
		// STONE is not handled: nothing prints and the file is unchanged, so no save took place.
		assertEquals("", run("break D STONE"));
		assertEquals(before, Files.readString(config));
	}
}
