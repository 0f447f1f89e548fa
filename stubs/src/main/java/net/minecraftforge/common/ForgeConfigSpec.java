// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (dream_sakura host): a config's layout (paths,
// defaults, ranges, comments) and its values, read from the loaded TOML file (see fml.config.ConfigTracker).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;
import org.apache.logging.log4j.LogManager;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig data;

    private ForgeConfigSpec(Builder b) {
        values = b.values;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return data != null; }

    /** Binds the loaded data, first fixing (and saving) missing, invalid or unknown entries and comments, as Forge does. */
    @Override
    public void acceptConfig(CommentedConfig data) {
        if (data != null && correct(data) > 0) {
            LogManager.getLogger().warn("Configuration file {} is not correct. Correcting", data instanceof FileConfig f ? f.getNioPath() : "");
            if (data instanceof FileConfig f) f.save();
        }
        this.data = data;
    }

    private int correct(CommentedConfig config) {
        int count = 0;
        // Only top-level keys are checked, so an unknown key inside a section that a known dotted
        // path uses stays in the file; Forge's correction also removes unknown keys nested in
        // sections.
        for (Iterator<String> it = config.valueMap().keySet().iterator(); it.hasNext(); ) { // entries the spec does not know
            String key = it.next();
            if (values.stream().noneMatch(v -> v.path.get(0).equals(key))) { it.remove(); count++; }
        }
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (!v.valid.test(raw)) { config.set(v.path, v.fix.apply(raw)); count++; }
            count += comment(config, v.path, v.comment);
        }
        return count;
    }

    private static int comment(CommentedConfig config, List<String> path, String comment) {
        String old = config.getComment(path);
        if (!config.contains(path) || Objects.equals(old == null ? null : old.replace("\r\n", "\n"), comment)) return 0;
        if (comment == null) config.removeComment(path);
        else config.setComment(path, comment);
        return 1;
    }

    /**
     * Has no push or pop, so sections come only from dotted names given to define, and sections
     * get no comments of their own, unlike Forge's builder.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /**
         * Takes a single line per call, where Forge's comment accepts several lines at once.
         */
        public Builder comment(String line) { comment.add(Objects.requireNonNull(line)); return this; }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(), name, def, o -> o instanceof Boolean || o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")), o -> def);
        }
        public IntValue defineInRange(String name, int def, int min, int max) {
            String range = max == Integer.MAX_VALUE ? "Range: > " + min : min == Integer.MIN_VALUE ? "Range: < " + max : null;
            return range(new IntValue(), name, def, min, max, range, n -> n.longValue() == n.doubleValue() && n.longValue() == n.intValue() ? n.intValue() : null);
        }
        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return range(new DoubleValue(), name, def, min, max, null, Number::doubleValue);
        }

        /** Forge resets a value of the wrong type to the default, converts a number of another numeric type, clamps. */
        @SuppressWarnings("unchecked")
        private <V extends Comparable<V>, C extends ConfigValue<V>> C range(C value, String name, V def, V min, V max, String range, Function<Number, V> convert) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min most be less then max.");
            comment(range != null ? range : "Range: " + min + " ~ " + max);
            Class<?> type = def.getClass();
            return add(value, name, def, o -> type.isInstance(o) && ((V) o).compareTo(min) >= 0 && ((V) o).compareTo(max) <= 0, o -> {
                Object v = o instanceof Number n && !type.isInstance(o) ? convert.apply(n) : o;
                if (!type.isInstance(v)) return def;
                V c = (V) v;
                return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : c;
            });
        }

        private <T, C extends ConfigValue<T>> C add(C value, String name, T def, Predicate<Object> valid, Function<Object, Object> fix) {
            ConfigValue<T> v = value;
            v.path = Arrays.asList(name.split("\\."));
            v.def = def;
            v.comment = comment.isEmpty() ? null : String.join("\n", comment);
            v.valid = valid;
            v.fix = fix;
            comment.clear();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(this); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Function<Object, T> read;
        private List<String> path;
        private T def;
        private String comment;
        private Predicate<Object> valid;
        private Function<Object, Object> fix;
        private ForgeConfigSpec spec;

        ConfigValue(Function<Object, T> read) { this.read = read; }

        /** The loaded file's value; like Forge (in development), throws before the config is loaded. */
        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.data == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            Object raw = spec.data.get(path);
            return raw == null ? def : read.apply(raw);
        }

        public T getDefault() { return def; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue() { super(o -> o instanceof String s ? Boolean.valueOf(s) : (Boolean) o); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue() { super(o -> ((Number) o).intValue()); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue() { super(o -> ((Number) o).doubleValue()); }
    }
}
