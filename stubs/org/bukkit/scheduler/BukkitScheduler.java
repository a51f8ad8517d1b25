// Stand-in for Bukkit's scheduler (not the real API): runs each task on the server ticks its delay and period ask for.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    // Each task's next tick to run on, and its period.
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final Map<Runnable, JavaPlugin> owners = new LinkedHashMap<>();
    private long now;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
        tasks.put(task, new long[]{now + delay, period});
        owners.put(task, plugin);
        return tasks.size();
    }

    public void cancelTasks(JavaPlugin plugin){
        tasks.keySet().removeIf(task -> owners.get(task) == plugin);
    }

    public void tick(){
        now++;
        for(Map.Entry<Runnable, long[]> task : tasks.entrySet()){
            long[] when = task.getValue();
            if(when[0] <= now){
                when[0] += when[1];
                task.getKey().run();
            }
        }
    }
}
