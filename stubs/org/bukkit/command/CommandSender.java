// Stand-in for Bukkit's CommandSender (not the real API): whoever types a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String text);
}
