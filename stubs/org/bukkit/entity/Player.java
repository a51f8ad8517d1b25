// Stand-in for Bukkit's Player (not the real API): an online player holding a fixed set of permission nodes.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    public final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
    private final Server server;
    private final String name;
    private final Set<String> permissions;

    public Player(Server server, String name, Collection<String> permissions){
        this.server = server;
        this.name = name;
        this.permissions = new HashSet<>(permissions);
    }

    @Override
    public String getName(){
        return name;
    }

    @Override
    public void sendMessage(String text){
        server.sendMessage("[" + name + "] " + text);
    }

    /**
     * Only listed nodes count here; Bukkit also grants nodes by default, for example to operators.
     */
    public boolean hasPermission(String node){
        return permissions.contains(node);
    }

    public void removePotionEffect(PotionEffectType type){
        effects.remove(type);
    }
}
