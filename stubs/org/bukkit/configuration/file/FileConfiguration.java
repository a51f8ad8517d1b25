// Stand-in for Bukkit's FileConfiguration (not the real API): a YAML file's top-level keys over embedded defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults){
        try{
            this.values = file.exists() ? load(new FileInputStream(file)) : new LinkedHashMap<>();
            this.defaults = load(defaults);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> load(InputStream in) throws IOException {
        try(in){
            Map<String, Object> map = new Yaml().load(in);
            // A file with no keys, or only comments, loads as null.
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    // copyDefaults is the only option called, so the configuration stands for its options.
    public FileConfiguration options(){
        return this;
    }

    public FileConfiguration copyDefaults(boolean value){
        copyDefaults = value;
        return this;
    }

    public void save(File file) throws IOException {
        if(copyDefaults){
            defaults.forEach(values::putIfAbsent);
        }
        try(FileWriter out = new FileWriter(file, StandardCharsets.UTF_8)){
            new Yaml().dump(values, out);
        }
    }
}
