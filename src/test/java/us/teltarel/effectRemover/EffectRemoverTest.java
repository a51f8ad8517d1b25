/*
 * Each test builds a new Server over a temporary folder, gives it console lines through run, and
 * checks both what was printed and what the plugin left in plugins/EffectRemover/names.txt. start
 * constructs the server, which loads and enables the plugin, and then runs its setup lines. run
 * clears the shared buffer first, so the string it returns holds only the output of the lines just
 * given. Calling start again in the same test reuses the same folder, which is how tests check
 * that names survive a restart.
 */
package us.teltarel.effectRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the plugin through the stand-in server, as its console would.
public class EffectRemoverTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    /**
     * Every server a test starts writes here, and run resets it before each batch, so output from
     * start's setup lines never reaches an assertion.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server start(String... lines) throws ReflectiveOperationException {
        Server server = new Server(root.getRoot(), new PrintStream(out, true));
        run(server, lines);
        return server;
    }

    private String run(Server server, String... lines){
        out.reset();
        for(String line : lines){
            server.run(line);
        }
        return out.toString();
    }

    private File file(String name){
        return new File(root.getRoot(), "plugins/EffectRemover/" + name);
    }

    private List<String> names() throws IOException {
        // Every line is read as it stands, so the assertions below also check the order of names
        // and the absence of duplicates.
        return Files.readAllLines(file("names.txt").toPath());
    }

    @Test
    public void enableWritesConfigAndEmptyNames() throws Exception {
        start();
        assertTrue(file("config.yml").isFile());
        // Enabling alone must create names.txt, or Files.readAllLines throws NoSuchFileException;
        // an empty file reads as an empty list.
        assertEquals(List.of(), names());
    }

    @Test
    public void toggleSelf() throws Exception {
        Server server = start("join Alice effectremove.toggle");
        // The [Alice] prefix comes from Player.sendMessage, and Server.sendMessage strips any
        // colour codes, so only plain text is compared.
        assertEquals("[Alice] You will no longer have any effects!\n", run(server, "as Alice effectremove"));
        assertEquals(List.of("Alice"), names());
        assertEquals("[Alice] You will now be able to have effects!\n", run(server, "as Alice effectremove"));
        assertEquals(List.of(), names());
    }

    @Test
    public void toggleAnotherWhoIsOffline() throws Exception {
        Server server = start("join Admin effectremove.player.toggle");
        // Bob never joined, so this checks that an absent player can be listed and unlisted by
        // someone else's command.
        assertEquals("[Admin] Bob will no longer have any effects!\n", run(server, "as Admin effectremove Bob"));
        assertEquals(List.of("Bob"), names());
        assertEquals("[Admin] Bob will now be able to have effects!\n", run(server, "as Admin effectremove Bob"));
        assertEquals(List.of(), names());
    }

    // Alice is listed and holds every effect node but jump's; Bob holds them all but is not listed.
    @Test
    public void tickStripsOnlyListedPlayersEffectsTheyHoldNodesFor() throws Exception {
        String nodes = "effectremove.toggle";
        for(PotionEffectType type : PotionEffectType.values()){
            nodes += " effectremove.effects." + type.name().toLowerCase();
        }
        Server server = start("join Alice " + nodes.replace(" effectremove.effects.jump", ""), "join Bob " + nodes,
                "effect Bob SPEED", "as Alice effectremove");
        for(PotionEffectType type : PotionEffectType.values()){
            server.run("effect Alice " + type);
        }
        // One tick is expected to run the plugin's task once; EnumSet prints in declaration order,
        // so Alice keeps only [JUMP], and unlisted Bob keeps [SPEED].
        assertEquals("Alice: [JUMP]\nBob: [SPEED]\n", run(server, "tick", "effects Alice", "effects Bob"));
    }

    @Test
    public void listedPlayerWhoIsOfflineIsKeptAndStrippedOnceOnline() throws Exception {
        // The first tick runs while Carol is absent and must not drop her; she then joins holding
        // only the poison node.
        Server server = start("join Admin effectremove.player.toggle", "as Admin effectremove Carol", "tick",
                "join Carol effectremove.effects.poison", "effect Carol POISON");
        // The second tick strips POISON now that she is online, and her name must still be saved.
        assertEquals("Carol: []\n", run(server, "tick", "effects Carol"));
        assertEquals(List.of("Carol"), names());
    }

    @Test
    public void stopSavesAndCancelsThenStartReadsNamesOnce() throws Exception {
        Server server = start("join Alice effectremove.toggle effectremove.effects.speed", "effect Alice SPEED",
                "as Alice effectremove");
        int[] runs = {0};
        // This task belongs to another JavaPlugin instance, so cancelling the plugin's own tasks
        // leaves it in place: the next tick is the first at or past its delay of 1, which makes
        // runs[0] exactly 1.
        server.getScheduler().scheduleSyncRepeatingTask(new JavaPlugin(), () -> runs[0]++, 1, 1);
        server.stop();
        assertEquals(List.of("Alice"), names());
        // Alice keeps SPEED because stop has cancelled the plugin's task, even though she is still
        // listed.
        assertEquals("Alice: [SPEED]\n", run(server, "tick", "effects Alice"));
        assertEquals(1, runs[0]);
        // A duplicate and an absent Bob are written in by hand; after the restart, the save must
        // keep a single Alice and also Bob, in first-seen order.
        Files.write(file("names.txt").toPath(), List.of("Alice", "Bob", "Alice"));
        // Alice now lacks the toggle node, so she can only be stripped because her name was read
        // back from the file.
        server = start("join Alice effectremove.effects.speed", "effect Alice SPEED");
        assertEquals("Alice: []\n", run(server, "tick", "effects Alice"));
        server.stop();
        assertEquals(List.of("Alice", "Bob"), names());
    }

    @Test
    public void refusals() throws Exception {
        Server server = start("join Eve");
        // A line without the as prefix is sent by the console, and the refusal comes out through
        // the logger as an INFO record.
        assertEquals("[INFO] This command can only be executed by a player\n", run(server, "effectremove"));
        assertEquals("[Eve] You do not have permission for that!\n", run(server, "as Eve effectremove"));
        assertEquals("[Eve] You do not have permission for that!\n", run(server, "as Eve effectremove Bob"));
        // Two arguments give the usage rather than a permission refusal, with <command> replaced
        // by the label, so the argument count is checked first.
        assertEquals("[Eve] /effectremove [player]\n", run(server, "as Eve effectremove Bob Carol"));
        assertEquals(List.of(), names());
    }
}
