// Stand-in for Bukkit's ChatColor (not the real API): the colours the plugin uses, as chat colour codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), DARK_RED('4');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    @Override
    public String toString(){
        return "\u00A7" + code;
    }
}
