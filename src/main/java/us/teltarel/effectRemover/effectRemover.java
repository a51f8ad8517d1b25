/*
 * Keeps a list of player names, stored one per line in names.txt in the plugin data folder, and
 * every server tick strips potion effects from each listed player who is online. A player loses an
 * effect type only if they hold the matching effectremove.effects permission, so being listed
 * alone removes nothing. On enable the config is saved, the list is loaded and the repeating task
 * is started. On disable the list is written back and the tasks are cancelled. The effectremove
 * command adds or removes a name and saves after each change.
 */
package us.teltarel.effectRemover;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class effectRemover extends JavaPlugin{
    /**
     * Shared by the tick task and the command handler; read() and the toggles skip names already
     * present, but matching is case-sensitive, so "Steve" and "steve" are separate entries.
     */
    public ArrayList<String> names = new ArrayList<String>();

    @Override
    public void onEnable(){
        // saveDefaultConfig writes the bundled config.yml only if none exists; copyDefaults plus
        // saveConfig then add any missing default keys to the file.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();
        // Loading before scheduling means the first run of the task already sees the stored names.
        read();
        removeEffect();

    }

    @Override
    public void onDisable(){
        // Rewrites names.txt from memory so toggles survive a restart, then stops the repeating
        // removal task.
        save();
        getServer().getScheduler().cancelTasks(this);
    }

    public void save(){
        try{
            File file = new File(getDataFolder() + "/names.txt");
            // Opening a PrintWriter on the file truncates it, so each save rewrites the whole
            // list.
            PrintWriter writer = new PrintWriter(file, "UTF-8");
            for (String name : names) {
                writer.println(name);
            }
            writer.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    public void read(){
        try{
            File file = new File(getDataFolder() + "/names.txt");
            // Creates an empty file on first start so the FileReader below does not fail; it does
            // nothing if the file exists.
            file.createNewFile();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // read() adds to the list without clearing it, so calling it again merges the file
                // into the current entries.
                if (!names.contains(line)) {
                    names.add(line);
                }
            }
            reader.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Each call schedules another repeating task, so this should run once per enable.
     */
    public void removeEffect(){
        // Every tick, strip the permitted effects from each listed player that is online
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                for(String name : names) {
                    // Returns null when no online player has that name, so listed offline players
                    // are skipped.
                    Player p = Bukkit.getPlayerExact(name);

                    if (p != null) {
                        // Each effect is checked on its own, so a player with only
                        // effectremove.effects.speed loses speed but keeps every other effect.
                        if (p.hasPermission("effectremove.effects.speed")) {
                            p.removePotionEffect(PotionEffectType.SPEED);
                        }
                        if (p.hasPermission("effectremove.effects.slow")) {
                            p.removePotionEffect(PotionEffectType.SLOW);
                        }
                        if (p.hasPermission("effectremove.effects.fast_digging")) {
                            p.removePotionEffect(PotionEffectType.FAST_DIGGING);
                        }
                        if (p.hasPermission("effectremove.effects.slow_digging")) {
                            p.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                        }
                        if (p.hasPermission("effectremove.effects.increase_damage")) {
                            p.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
                        }
                        if (p.hasPermission("effectremove.effects.heal")) {
                            p.removePotionEffect(PotionEffectType.HEAL);
                        }
                        if (p.hasPermission("effectremove.effects.harm")) {
                            p.removePotionEffect(PotionEffectType.HARM);
                        }
                        if (p.hasPermission("effectremove.effects.jump")) {
                            p.removePotionEffect(PotionEffectType.JUMP);
                        }
                        if (p.hasPermission("effectremove.effects.confusion")) {
                            p.removePotionEffect(PotionEffectType.CONFUSION);
                        }
                        if (p.hasPermission("effectremove.effects.regeneration")) {
                            p.removePotionEffect(PotionEffectType.REGENERATION);
                        }
                        if (p.hasPermission("effectremove.effects.fire_resistance")) {
                            p.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
                        }
                        if (p.hasPermission("effectremove.effects.water_breathing")) {
                            p.removePotionEffect(PotionEffectType.WATER_BREATHING);
                        }
                        if (p.hasPermission("effectremove.effects.invisibility")) {
                            p.removePotionEffect(PotionEffectType.INVISIBILITY);
                        }
                        if (p.hasPermission("effectremove.effects.blindness")) {
                            p.removePotionEffect(PotionEffectType.BLINDNESS);
                        }
                        if (p.hasPermission("effectremove.effects.night_vision")) {
                            p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                        }
                        if (p.hasPermission("effectremove.effects.hunger")) {
                            p.removePotionEffect(PotionEffectType.HUNGER);
                        }
                        if (p.hasPermission("effectremove.effects.weakness")) {
                            p.removePotionEffect(PotionEffectType.WEAKNESS);
                        }
                        if (p.hasPermission("effectremove.effects.poison")) {
                            p.removePotionEffect(PotionEffectType.POISON);
                        }
                        if (p.hasPermission("effectremove.effects.wither")) {
                            p.removePotionEffect(PotionEffectType.WITHER);
                        }
                        if (p.hasPermission("effectremove.effects.health_boost")) {
                            p.removePotionEffect(PotionEffectType.HEALTH_BOOST);
                        }
                        if (p.hasPermission("effectremove.effects.absorption")) {
                            p.removePotionEffect(PotionEffectType.ABSORPTION);
                        }
                        if (p.hasPermission("effectremove.effects.saturation")) {
                            p.removePotionEffect(PotionEffectType.SATURATION);
                        }
                    }
                }
            }
        }, 1L, 1L);
    }

    /**
     * Handles effectremove with no argument for the sender or with one name; any other argument
     * count falls through to return false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Null for the console; it is only dereferenced after the instanceof check below.
        Player player = sender instanceof Player ? (Player) sender : null;
        ChatColor chatSuccess = ChatColor.GREEN;
        ChatColor chatError = ChatColor.DARK_RED;
        if(cmd.getName().equalsIgnoreCase("effectremove")){
            if(!(sender instanceof Player)){
                // Goes to the server log rather than back to the sender.
                Bukkit.getLogger().info(chatError + "This command can only be executed by a player");
                return true;
            }else{
                // With no argument the sender toggles their own name; adding means listed,
                // removing means effects stay.
                if(args.length < 1){
                    if(player.hasPermission("effectremove.toggle")){
                        if(!names.contains(sender.getName())){
                            names.add(sender.getName());
                            player.sendMessage(chatSuccess + "You will no longer have any effects!");
                            save();
                            return true;
                        }else{
                            // Removes the first occurrence only; the toggle never adds a name
                            // already present.
                            names.remove(names.indexOf(sender.getName()));
                            player.sendMessage(chatSuccess + "You will now be able to have effects!");
                            save();
                            return true;
                        }
                    }else{
                        sender.sendMessage(chatError + "You do not have permission for that!");
                        return true;
                    }
                }else if(args.length == 1){
                    if(player.hasPermission("effectremove.player.toggle")){
                        if(!names.contains(args[0])){
                            names.add(args[0]);
                            player.sendMessage(chatSuccess + args[0] + " will no longer have any effects!");
                            save();
                            return true;
                        }else{
                            // Same first-occurrence removal as the self toggle, keyed on the typed
                            // name.
                            names.remove(names.indexOf(args[0]));
                            player.sendMessage(chatSuccess + args[0] + " will now be able to have effects!");
                            save();
                            return true;
                        }
                    }else{
                        player.sendMessage(chatError + "You do not have permission for that!");
                        return true;
                    }
                }
            }
        }
        // Reached for two or more arguments or another command name; Bukkit then sends the
        // command's usage text.
        return false;
    }
}
