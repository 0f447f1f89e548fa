// Stand-in for Forge 47's net.minecraftforge.fml.config.ModConfig (dream_sakura host).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.Locale;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;
    private final String fileName;
    private CommentedConfig configData;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type; this.spec = spec; this.modId = modId;
        this.fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }
    public String getModId() { return modId; }
    public CommentedConfig getConfigData() { return configData; }

    void setConfigData(CommentedConfig data) {
        this.configData = data;
        spec.acceptConfig(data);
    }
}
