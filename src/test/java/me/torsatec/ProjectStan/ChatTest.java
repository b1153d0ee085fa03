/*
 * Runs the plugin's main class end to end: each test starts from an empty plugins/ProjectStan,
 * builds a Server with one player, Steve, who has every permission or none, with or without
 * PlaceholderAPI, enables the plugin that plugin.yml names on the test class path, then types chat
 * lines and compares exactly what was printed. All output of a test goes to one buffer, and say
 * cuts from it only the bytes that one chat line produced. A test must call start before say, and
 * clean runs first so files left by earlier tests can't change the answers.
 */
package me.torsatec.ProjectStan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Chat through the stand-in server and the real main class, as a player would type it.
 */
class ChatTest {
	/**
	 * Resolved against the working directory; JavaPlugin keeps config.yml in plugins/ plus the
	 * plugin's name, so this folder only matches a plugin named ProjectStan.
	 */
	private static final File FOLDER = new File("plugins/ProjectStan");
	/**
	 * §b and §r are the codes ChatColor prints for AQUA and RESET; every reply in these tests
	 * begins with this prefix.
	 */
	private static final String PREFIX = "(\u00A7bStan\u00A7r) \u00A7b\u00BB \u00A7r";
	/**
	 * Never reset within a test, so a second start keeps appending to it; say reads by offset, so
	 * earlier output does not matter.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void clean() throws IOException {
		// Sorted in reverse, each path comes after its children, so files are deleted before the
		// folders that hold them, since a folder that still holds files cannot be deleted.
		if (FOLDER.exists())
			Files.walk(FOLDER.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
	}

	private void start(boolean permitted, boolean papi) throws Exception {
		// Autoflush makes each println reach the buffer at once. A second start replaces the
		// server, and Bukkit then hands out the new one.
		server = new Server("Steve", permitted, papi, "", new PrintStream(out, true, "UTF-8"));
		server.enable(getClass().getClassLoader());
	}

	//All that the server printed for one chat line
	private String say(String line) {
		// Server.chat returns only once no delayed task waits, so replies sent some ticks later
		// are included too; with 100 bytes printed before, this returns bytes 100 to the end.
		int from = out.size();
		server.chat(line);
		return new String(out.toByteArray(), from, out.size() - from, StandardCharsets.UTF_8);
	}

	private static String toSteve(String text) {
		// Player.sendMessage prints the player's name tag before the message, and println ends the
		// line.
		return "[to Steve] " + PREFIX + text + System.lineSeparator();
	}

	private static void write(String path, String text) throws IOException {
		// No folders are made here: callers rely on enable or on mkdirs to have made them.
		Files.write(new File(FOLDER, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enableCopiesTheBundledFilesOnceAndKeepsEdits() throws Exception {
		start(true, false);
		for (String path : new String[] { "responses/questionMessages.yml", "responses/commandMessages.yml", "responses/declarativeMessages.yml", "needToTeach.yml", "config.yml" })
			assertTrue(new File(FOLDER, path).isFile(), path);
		// Edited after the first enable; the second enable must keep it rather than copy the
		// bundled file over it.
		write("responses/questionMessages.yml", "who:\n  owner: Edited.\n");
		server.disable();
		start(true, false);
		assertEquals("who:\n  owner: Edited.\n", new String(Files.readAllBytes(new File(FOLDER, "responses/questionMessages.yml").toPath()), StandardCharsets.UTF_8));
		assertEquals(toSteve("Edited."), say("stan, who is the owner?"));
	}

	@Test
	void disableLogsItsShutdown() throws Exception {
		start(true, false);
		server.disable();
		// The handler that Server puts on the plugin's logger prints level, logger name and
		// message in this form.
		assertTrue(out.toString("UTF-8").endsWith("[INFO] [ProjectStan] ProjectStan from ExampleDev shutting down. Bshzzzzzz" + System.lineSeparator()));
	}

	@Test
	void greetingsAreAnswered() throws Exception {
		start(true, false);
		for (String greeting : new String[] { "stan", "hi stan", "howdy stan", "stan hey" })
			assertTrue(say(greeting).startsWith(toSteve("Hi Steve! Feel free to ask me a question!")), greeting);
	}

	@Test
	void playerWithoutPermissionIsRefused() throws Exception {
		start(false, false);
		// Compared against the whole output, so the refusal must be the only line printed.
		assertEquals(toSteve("My master told me not to talk to strangers."), say("stan, who is the owner?"));
	}

	@Test
	void eachQuestionWordIsAnsweredFromTheQuestionFile() throws Exception {
		start(true, false);
		// Each line is also passed as the failure message, so a failing assert names the question.
		Map<String, String> answers = new LinkedHashMap<String, String>();
		answers.put("stan, who is the owner?", "\u00A76The owner of this server is \u00A7cthe admin\u00A76.");
		answers.put("stan, who made you?", "Torsatec made me, Steve.");
		answers.put("stan, what is your name?", "My name is \u00A7bStan\u00A7r.");
		answers.put("stan, when is night?", "Night falls at 13000 ticks into the day.");
		answers.put("stan, why is the sky blue?", "Because the air scatters blue light the most.");
		answers.put("stan, where is spawn?", "Spawn is at the centre of the world.");
		answers.put("stan, how old are you?", "I am as old as this server.");
		answers.put("stan, which is the best block?", "\u00A7aDiamond\u00A7r, of course.");
		answers.put("stan, can i fly?", "Only in creative mode.");
		answers.put("stan, are you a bot?", "I am a bot, Steve, and proud of it.");
		answers.put("stan, do you like it?", "I like helping players like Steve.");
		// The same question without the comma gives the same answer.
		answers.put("stan who is the owner?", "\u00A76The owner of this server is \u00A7cthe admin\u00A76.");
		for (Map.Entry<String, String> answer : answers.entrySet())
			assertEquals(toSteve(answer.getValue()), say(answer.getKey()), answer.getKey());
	}

	@Test
	void placeholderApiFillsItsPlaceholdersOnlyWhenPresent() throws Exception {
		start(true, false);
		// Without PlaceholderAPI registered the placeholder is printed as written; level 0 is what
		// Player.getLevel always gives here.
		assertEquals(toSteve("You are %player_name%, at level 0."), say("stan, who am i?"));
		// A fresh server with PlaceholderAPI, whose setPlaceholders fills in the player's name.
		start(true, true);
		assertEquals(toSteve("You are Steve, at level 0."), say("stan, who am i?"));
	}

	@Test
	void unansweredQuestionGetsTheBackupAndIsCounted() throws Exception {
		start(true, false);
		for (int times = 1; times <= 2; times++) {
			// needToTeach.yml is read from disk on each pass, so the count must be saved after
			// every unanswered question: 1 after the first ask, 2 after the second.
			assertEquals(toSteve("I don't know who that is yet."), say("stan, who is nobody?"));
			assertEquals(times, YamlConfiguration.loadConfiguration(new File(FOLDER, "needToTeach.yml")).getInt("stan, who is nobody?"));
		}
		// Each question word has its own backup reply.
		assertEquals(toSteve("I don't know how yet."), say("stan, how are you?"));
		assertEquals(toSteve("I don't know why yet."), say("stan, why?"));
	}

	@Test
	void sendMessagesToEveryoneBroadcastsTheReplies() throws Exception {
		// write makes no folders, and config.yml must exist before enable so the bundled one is
		// not copied over it.
		FOLDER.mkdirs();
		write("config.yml", "Send_Messages_To_Everyone: true\n");
		start(true, false);
		// Server.broadcastMessage tags its line with [broadcast] instead of a player's name.
		assertEquals("[broadcast] " + PREFIX + "Hi Steve! Feel free to ask me a question!" + System.lineSeparator(), say("stan"));
	}

	@Test
	void solveAnswersTheArithmetic() throws Exception {
		start(true, false);
		// Multiplication first: 2 + 12 = 14, printed as a double.
		assertEquals(toSteve("I believe the answer is: 14.0"), say("stan, solve 2 + 3 * 4"));
	}

	@Test
	void whatIsMathAnswersTheArithmetic() throws Exception {
		start(true, false);
		// (2+3)^2 = 25.0, with no lead-in before the result.
		assertEquals(toSteve("25.0"), say("stan, what is math: (2+3)^2"));
	}

	@Test
	void commandGetsTheReplyOfItsLongestKey() throws Exception {
		start(true, false);
		// Both lines start with open but get different replies, so the reply depends on which key
		// matches, the longest one as the test name says.
		assertEquals(toSteve("\u00A7aThe gate swings open."), say("stan, open the gate"));
		assertEquals(toSteve("\u00A7aOpening it for you."), say("stan, open the chest."));
	}

	@Test
	void commandWithoutKeyGetsTheCommandBackup() throws Exception {
		start(true, false);
		assertEquals(toSteve("I don't know how to do that yet."), say("stan, stop the music"));
	}

	@Test
	void statementGetsTheReplyOfItsKey() throws Exception {
		start(true, false);
		assertEquals(toSteve("I like that too!"), say("stan, i like pie."));
	}

	@Test
	void statementWithoutKeyGetsTheDeclarativeBackup() throws Exception {
		start(true, false);
		assertEquals(toSteve("Interesting. Tell me more some time."), say("stan, i saw a bird!"));
		// Nothing after the comma still counts as a statement.
		assertEquals(toSteve("Interesting. Tell me more some time."), say("stan,"));
	}

	@Test
	void shortMessagesOtherThanStanAreIgnored() throws Exception {
		start(true, false);
		// Empty output: nothing was printed for this line.
		assertEquals("", say("stn"));
	}
}
