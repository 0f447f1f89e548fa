// Stand-in for Forge 47's net.minecraftforge.fml.config.ConfigTracker (dream_sakura host): keeps the registered configs
// and loads them from TOML files (created with defaults and comments when absent, corrected when invalid).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each tracked config by file name and by type, and loads all configs of one type from TOML
 * files under the given folder.
 */
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<String, ModConfig> fileMap = new ConcurrentHashMap<>();
    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) configSets.put(type, Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    public void trackConfig(ModConfig config) {
        if (fileMap.putIfAbsent(config.getFileName(), config) != null)
            throw new RuntimeException("Detected config file conflict on " + config.getFileName() + " from " + config.getModId());
        configSets.get(config.getType()).add(config);
    }

    /** Host: loads every registered config of this type from configDir (the game's config folder). */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : new ArrayList<>(configSets.get(type))) {
            Path file = configDir.resolve(config.getFileName());
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
                // A missing file is created empty here, whereas Forge copies a default config or
                // writes the spec's defaults instead.
                if (Files.notExists(file)) Files.createFile(file);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot create config file " + file, e);
            }
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().autosave().writingMode(WritingMode.REPLACE).build();
            data.load();
            config.setConfigData(data);
        }
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() { return configSets; }
}
