// Stand-in for a Bukkit server and its console (not real ones): loads the plugin plugin.yml names, driven by console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where the console is a separate sender, this stub's Server is itself the console
 * sender.
 */
public class Server implements CommandSender {
    private final PrintStream out;
    private final Map<String, Player> players = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = new Logger(null, null){
        @Override
        public void log(LogRecord record){
            sendMessage("[" + record.getLevel() + "] " + record.getMessage());
        }
    };
    private final Map<String, Map<String, Object>> commands;
    private final JavaPlugin plugin;

    // Loads and enables the plugin with its data folder at root/plugins/<name>/.
    public Server(File root, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = in.readLine()) != null && !line.trim().equals("stop")){
            server.run(line);
        }
        server.stop();
    }

    // One console line: join, effect, as, tick and effects drive the world; any other line is a console command.
    public void run(String line){
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        switch(words[0]){
            case "join":
                players.put(words[1], new Player(this, words[1], Arrays.asList(rest)));
                break;
            case "effect":
                players.get(words[1]).effects.add(PotionEffectType.valueOf(words[2]));
                break;
            case "as":
                dispatch(players.get(words[1]), rest);
                break;
            case "tick":
                scheduler.tick();
                break;
            case "effects":
                sendMessage(words[1] + ": " + players.get(words[1]).effects);
                break;
            default:
                dispatch(this, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words){
        String label = words[0];
        if(!commands.containsKey(label)){
            sender.sendMessage("Unknown command: /" + label);
        }else if(!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))){
            sender.sendMessage(String.valueOf(commands.get(label).get("usage")).replace("<command>", label));
        }
    }

    public void stop(){
        // This stub only calls onDisable, unlike Bukkit, which also cancels the plugin's scheduled
        // tasks when it disables the plugin.
        plugin.onDisable();
    }

    @Override
    public String getName(){
        return "CONSOLE";
    }

    // Colour codes are dropped, as a plain console shows no colours.
    @Override
    public void sendMessage(String text){
        out.println(text.replaceAll("\u00A7.", ""));
    }

    public Player getPlayerExact(String name){
        return players.get(name);
    }

    public Logger getLogger(){
        return logger;
    }

    public BukkitScheduler getScheduler(){
        return scheduler;
    }
}
