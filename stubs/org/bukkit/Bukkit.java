// Stand-in for Bukkit's static entry point (not the real API): hands calls on to the running stand-in Server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Player getPlayerExact(String name){
        return server.getPlayerExact(name);
    }

    public static Logger getLogger(){
        return server.getLogger();
    }
}
