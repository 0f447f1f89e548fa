// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (dream_sakura host): a config's layout (paths,
// defaults, ranges, comments) and its values, read from the loaded TOML file (see fml.config.ConfigTracker).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Map<String, Object> spec; // key -> ValueSpec, or a nested map for a section
    private final Map<List<String>, String> levelComments;
    private volatile CommentedConfig childConfig;

    private ForgeConfigSpec(Map<String, Object> spec, Map<List<String>, String> levelComments) {
        this.spec = spec;
        this.levelComments = levelComments;
    }

    public boolean isLoaded() { return childConfig != null; }

    @Override
    public void acceptConfig(CommentedConfig data) {
        if (data != null && !isCorrect(data)) {
            LOGGER.warn("Configuration file {} is not correct. Correcting", data instanceof FileConfig f ? f.getNioPath() : "");
            correct(data);
            if (data instanceof FileConfig f) f.save();
        }
        this.childConfig = data;
    }

    @Override public boolean isCorrect(CommentedConfig data) { return correct(spec, data, new LinkedList<>(), true) == 0; }
    @Override public int correct(CommentedConfig data) { return correct(spec, data, new LinkedList<>(), false); }

    @SuppressWarnings("unchecked")
    private int correct(Map<String, Object> specMap, CommentedConfig config, LinkedList<String> parentPath, boolean dryRun) {
        int count = 0;
        Map<String, Object> configMap = config.valueMap();
        for (Map.Entry<String, Object> specEntry : specMap.entrySet()) {
            String key = specEntry.getKey();
            Object specValue = specEntry.getValue();
            Object configValue = configMap.get(key);
            List<String> keyPath = Collections.singletonList(key);
            parentPath.addLast(key);
            String newComment;
            if (specValue instanceof Map<?, ?> section) {
                if (configValue instanceof CommentedConfig sub) {
                    count += correct((Map<String, Object>) section, sub, parentPath, dryRun);
                    if (count > 0 && dryRun) return count;
                } else if (dryRun) {
                    return 1;
                } else {
                    CommentedConfig sub = config.createSubConfig();
                    configMap.put(key, sub);
                    count++;
                    count += correct((Map<String, Object>) section, sub, parentPath, false);
                }
                newComment = levelComments.get(parentPath);
            } else {
                ValueSpec valueSpec = (ValueSpec) specValue;
                if (!valueSpec.test(configValue)) {
                    if (dryRun) return 1;
                    configMap.put(key, valueSpec.correct(configValue));
                    count++;
                }
                newComment = valueSpec.getComment();
            }
            String oldComment = config.getComment(keyPath);
            if (!commentsMatch(oldComment, newComment)) {
                if (dryRun) return 1;
                if (newComment == null) config.removeComment(keyPath);
                else config.setComment(keyPath, newComment);
            }
            parentPath.removeLast();
        }
        for (Iterator<Map.Entry<String, Object>> it = configMap.entrySet().iterator(); it.hasNext(); ) {
            if (!specMap.containsKey(it.next().getKey())) {
                if (dryRun) return 1;
                it.remove();
                count++;
            }
        }
        return count;
    }

    private static boolean commentsMatch(String a, String b) {
        if (a != null && b != null && !a.isEmpty() && !b.isEmpty()) return a.replace("\r\n", "\n").equals(b.replace("\r\n", "\n"));
        return Objects.equals(a, b);
    }

    private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }

    public static class Builder {
        private final Map<String, Object> storage = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private BuilderContext context = new BuilderContext();

        public <T> ConfigValue<T> define(String path, T defaultValue) { return define(split(path), defaultValue); }
        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return define(path, () -> defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            ValueSpec value = new ValueSpec(defaultSupplier, validator, context);
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            Map<String, Object> level = storage;
            for (String key : full.subList(0, full.size() - 1)) {
                Object next = level.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
                if (!(next instanceof Map)) throw new IllegalArgumentException("Config path " + full + " runs through the value " + key);
                level = (Map<String, Object>) next;
            }
            level.put(full.get(full.size() - 1), value);
            context = new BuilderContext();
            return new ConfigValue<>(this, full, defaultSupplier);
        }

        public BooleanValue define(String path, boolean defaultValue) { return define(split(path), defaultValue); }
        public BooleanValue define(List<String> path, boolean defaultValue) {
            Supplier<Boolean> def = () -> defaultValue;
            return new BooleanValue(this, define(path, def, o -> o instanceof String s
                    ? s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") : o instanceof Boolean).getPath(), def);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(List<String> path, Supplier<V> defaultSupplier, V min, V max, Class<V> clazz) {
            Range<V> range = new Range<>(clazz, min, max);
            context.range = range;
            context.comment.add(range.toString());
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min most be less then max.");
            return define(path, defaultSupplier, range);
        }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return defineInRange(split(path), defaultValue, min, max); }
        public IntValue defineInRange(List<String> path, int defaultValue, int min, int max) {
            Supplier<Integer> def = () -> defaultValue;
            return new IntValue(this, defineInRange(path, def, min, max, Integer.class).getPath(), def);
        }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return defineInRange(split(path), defaultValue, min, max); }
        public DoubleValue defineInRange(List<String> path, double defaultValue, double min, double max) {
            Supplier<Double> def = () -> defaultValue;
            return new DoubleValue(this, defineInRange(path, def, min, max, Double.class).getPath(), def);
        }

        public Builder comment(String comment) { context.comment.add(Objects.requireNonNull(comment)); return this; }
        public Builder comment(String... comment) { for (String line : comment) comment(line); return this; }

        public Builder push(String path) { return push(split(path)); }
        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (!context.comment.isEmpty()) {
                levelComments.put(new ArrayList<>(currentPath), context.buildComment());
                context.comment.clear();
            }
            context.ensureEmpty();
            return this;
        }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public ForgeConfigSpec build() {
            context.ensureEmpty();
            ForgeConfigSpec ret = new ForgeConfigSpec(storage, levelComments);
            values.forEach(v -> v.spec = ret);
            return ret;
        }
    }

    private static class BuilderContext {
        private final List<String> comment = new ArrayList<>();
        private Range<?> range;

        String buildComment() { return String.join("\n", comment); }

        void ensureEmpty() {
            if (!comment.isEmpty()) throw new IllegalStateException("Non-empty comment when empty expected");
            if (range != null) throw new IllegalStateException("Non-null range when null expected");
        }
    }

    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) { this.clazz = clazz; this.min = min; this.max = max; }

        @Override
        public boolean test(Object t) {
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        // Forge resets a value of the wrong type to the default; a number of another numeric type is converted first.
        public Object correct(Object value, Object def) {
            Object v = value instanceof Number n && !clazz.isInstance(value) ? convert(n) : value;
            if (!clazz.isInstance(v)) return def;
            V c = clazz.cast(v);
            return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : c;
        }

        private Object convert(Number n) {
            if (clazz == Integer.class && n.longValue() == n.doubleValue() && n.longValue() == n.intValue()) return n.intValue();
            if (clazz == Double.class) return n.doubleValue();
            return n;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "Range: > " + min;
                if (min.equals(Integer.MIN_VALUE)) return "Range: < " + max;
            }
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class ValueSpec {
        private final String comment;
        private final Range<?> range;
        private final Supplier<?> supplier;
        private final Predicate<Object> validator;

        private ValueSpec(Supplier<?> supplier, Predicate<Object> validator, BuilderContext context) {
            Objects.requireNonNull(supplier, "Default supplier can not be null");
            Objects.requireNonNull(validator, "Validator can not be null");
            this.comment = context.comment.isEmpty() ? null : context.buildComment();
            this.range = context.range;
            this.supplier = supplier;
            this.validator = validator;
        }

        public String getComment() { return comment; }
        public boolean test(Object value) { return validator.test(value); }
        public Object correct(Object value) { return range == null ? getDefault() : range.correct(value, getDefault()); }
        public Object getDefault() { return supplier.get(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            parent.values.add(this);
        }

        public List<String> getPath() { return new ArrayList<>(path); }

        /** The loaded file's value; like Forge (in development), throws before the config is loaded. */
        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            CommentedConfig data = spec.childConfig;
            if (data == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return getRaw(data, path, defaultSupplier);
        }

        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) { return config.getOrElse(path, defaultSupplier); }

        public T getDefault() { return defaultSupplier.get(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Boolean getRaw(Config config, List<String> path, Supplier<Boolean> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof String s ? Boolean.valueOf(s) : raw instanceof Boolean b ? b : defaultSupplier.get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            return config.<Number>getOrElse(path, defaultSupplier::get).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            return config.<Number>getOrElse(path, defaultSupplier::get).doubleValue();
        }
    }
}
