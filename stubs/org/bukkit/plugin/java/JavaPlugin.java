// Stand-in for Bukkit's JavaPlugin (not the real API): the base of a plugin's main class, given its server and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    public void init(Server server, File dataFolder){
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer(){
        return server;
    }

    public File getDataFolder(){
        return dataFolder;
    }

    public void onEnable(){
    }

    public void onDisable(){
    }

    // The server hands each command that plugin.yml lists to its plugin; false makes it show the usage.
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        return false;
    }

    // Writes the config.yml embedded in the plugin, unless the data folder already has one.
    public void saveDefaultConfig(){
        File file = new File(dataFolder, "config.yml");
        if(!file.exists()){
            dataFolder.mkdirs();
            try(InputStream in = getClass().getResourceAsStream("/config.yml")){
                Files.copy(in, file.toPath());
            }catch(IOException e){
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig(){
        if(config == null){
            config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
        }
        return config;
    }

    public void saveConfig(){
        try{
            getConfig().save(new File(dataFolder, "config.yml"));
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
