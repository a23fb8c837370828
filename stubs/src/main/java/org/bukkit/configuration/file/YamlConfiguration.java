// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            // The SafeConstructor here loads a map keyed "==" as a plain map, unlike Bukkit, whose
            // constructor rebuilds such a map as a ConfigurationSerializable object.
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("The top level of the YAML is not a map.");
        }
        root.clear();
        if (data != null) {
            copyInto((Map<?, ?>) data, root);
        }
    }

    @Override
    public String saveToString() {
        if (root.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(root);
    }

    /** The file's configuration; empty when the file is missing, empty or unreadable. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            // a missing file is an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    /** Copies a parsed map with every key turned into a string. */
    private static void copyInto(Map<?, ?> from, Map<String, Object> to) {
        for (Map.Entry<?, ?> entry : from.entrySet()) {
            Object value = entry.getValue();
            // A nested map is kept as a plain LinkedHashMap in root, where Bukkit turns each
            // nested map into a configuration section.
            if (value instanceof Map) {
                Map<String, Object> section = new LinkedHashMap<>();
                copyInto((Map<?, ?>) value, section);
                value = section;
            }
            to.put(String.valueOf(entry.getKey()), value);
        }
    }
}
