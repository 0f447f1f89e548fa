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
import java.util.stream.Collectors;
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

    public void save() {
        if (childConfig == null) throw new IllegalStateException("Cannot save config value before config is loaded.");
        if (childConfig instanceof FileConfig f) f.save();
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
                    Object corrected = valueSpec.correct(configValue);
                    configMap.put(key, corrected instanceof Enum<?> e ? e.name() : corrected);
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
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }
        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return define(split(path), defaultValue, validator); }
        public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return define(path, () -> defaultValue, validator);
        }
        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) { return define(split(path), defaultSupplier, validator); }
        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return define(path, defaultSupplier, validator, Object.class);
        }
        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, Class<?> clazz) {
            context.clazz = clazz;
            return define(path, new ValueSpec(defaultSupplier, validator, context, path), defaultSupplier);
        }

        @SuppressWarnings("unchecked")
        private <T> ConfigValue<T> define(List<String> path, ValueSpec value, Supplier<T> defaultSupplier) {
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
                    ? s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") : o instanceof Boolean, Boolean.class).getPath(), def);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(List<String> path, Supplier<V> defaultSupplier, V min, V max, Class<V> clazz) {
            Range<V> range = new Range<>(clazz, min, max);
            context.range = range;
            context.comment.add(range.toString());
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min most be less then max.");
            return define(path, defaultSupplier, range, clazz);
        }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return defineInRange(split(path), defaultValue, min, max); }
        public IntValue defineInRange(List<String> path, int defaultValue, int min, int max) {
            Supplier<Integer> def = () -> defaultValue;
            return new IntValue(this, defineInRange(path, def, min, max, Integer.class).getPath(), def);
        }
        public LongValue defineInRange(String path, long defaultValue, long min, long max) { return defineInRange(split(path), defaultValue, min, max); }
        public LongValue defineInRange(List<String> path, long defaultValue, long min, long max) {
            Supplier<Long> def = () -> defaultValue;
            return new LongValue(this, defineInRange(path, def, min, max, Long.class).getPath(), def);
        }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return defineInRange(split(path), defaultValue, min, max); }
        public DoubleValue defineInRange(List<String> path, double defaultValue, double min, double max) {
            Supplier<Double> def = () -> defaultValue;
            return new DoubleValue(this, defineInRange(path, def, min, max, Double.class).getPath(), def);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            V[] allowed = clazz.getEnumConstants();
            context.comment.add("Allowed Values: " + Arrays.stream(allowed).map(Enum::name).collect(Collectors.joining(", ")));
            Supplier<V> def = () -> defaultValue;
            return new EnumValue<>(this, define(split(path), def, o -> EnumValue.parse(clazz, o) != null, clazz).getPath(), def, clazz);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            Supplier<List<? extends T>> def = () -> defaultValue;
            context.clazz = List.class;
            return define(split(path), new ListValueSpec(def, elementValidator, context, split(path)), def);
        }

        public Builder comment(String comment) { context.comment.add(Objects.requireNonNull(comment)); return this; }
        public Builder comment(String... comment) { for (String line : comment) comment(line); return this; }
        public Builder translation(String key) { context.langKey = key; return this; }
        public Builder worldRestart() { context.worldRestart = true; return this; }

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
        private String langKey;
        private Range<?> range;
        private boolean worldRestart;
        private Class<?> clazz;

        String buildComment() { return String.join("\n", comment); }

        void ensureEmpty() {
            if (!comment.isEmpty()) throw new IllegalStateException("Non-empty comment when empty expected");
            if (langKey != null) throw new IllegalStateException("Non-null translation key when null expected");
            if (range != null) throw new IllegalStateException("Non-null range when null expected");
            if (worldRestart) throw new IllegalStateException("Dangling world restart value set to true");
        }
    }

    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) { this.clazz = clazz; this.min = min; this.max = max; }

        public V getMin() { return min; }
        public V getMax() { return max; }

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
            if (clazz == Long.class && n.longValue() == n.doubleValue()) return n.longValue();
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
        private final String langKey;
        private final Range<?> range;
        private final boolean worldRestart;
        private final Class<?> clazz;
        private final Supplier<?> supplier;
        private final Predicate<Object> validator;

        private ValueSpec(Supplier<?> supplier, Predicate<Object> validator, BuilderContext context, List<String> path) {
            Objects.requireNonNull(supplier, "Default supplier can not be null");
            Objects.requireNonNull(validator, "Validator can not be null");
            this.comment = context.comment.isEmpty() ? null : context.buildComment();
            this.langKey = context.langKey;
            this.range = context.range;
            this.worldRestart = context.worldRestart;
            this.clazz = context.clazz;
            this.supplier = supplier;
            this.validator = validator;
        }

        public String getComment() { return comment; }
        public String getTranslationKey() { return langKey; }
        public Range<?> getRange() { return range; }
        public boolean needsWorldRestart() { return worldRestart; }
        public Class<?> getClazz() { return clazz; }
        public boolean test(Object value) { return validator.test(value); }
        public Object correct(Object value) { return range == null ? getDefault() : range.correct(value, getDefault()); }
        public Object getDefault() { return supplier.get(); }
    }

    private static class ListValueSpec extends ValueSpec {
        private final Predicate<Object> elementValidator;

        private ListValueSpec(Supplier<?> supplier, Predicate<Object> elementValidator, BuilderContext context, List<String> path) {
            super(supplier, x -> x instanceof List<?> l && l.stream().allMatch(elementValidator), context, path);
            this.elementValidator = elementValidator;
        }

        @Override
        public Object correct(Object value) {
            if (!(value instanceof List<?> l) || l.isEmpty()) return getDefault();
            List<?> list = new ArrayList<>(l);
            list.removeIf(elementValidator.negate());
            return list.isEmpty() ? getDefault() : list;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Builder parent;
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.parent = parent;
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
        public Builder next() { return parent; }

        public void save() {
            Objects.requireNonNull(spec, "Cannot save config value before spec is built");
            spec.save();
        }

        public void set(T value) {
            Objects.requireNonNull(spec, "Cannot set config value before spec is built");
            CommentedConfig data = spec.childConfig;
            if (data == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            data.set(path, value instanceof Enum<?> e ? e.name() : value);
        }

        public void clearCache() {}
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

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder parent, List<String> path, Supplier<Long> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Long getRaw(Config config, List<String> path, Supplier<Long> defaultSupplier) {
            return config.<Number>getOrElse(path, defaultSupplier::get).longValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            return config.<Number>getOrElse(path, defaultSupplier::get).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Builder parent, List<String> path, Supplier<T> defaultSupplier, Class<T> clazz) {
            super(parent, path, defaultSupplier);
            this.clazz = clazz;
        }

        static <T extends Enum<T>> T parse(Class<T> clazz, Object raw) {
            if (clazz.isInstance(raw)) return clazz.cast(raw);
            if (raw instanceof String s) for (T c : clazz.getEnumConstants()) if (c.name().equalsIgnoreCase(s)) return c;
            return null;
        }

        @Override
        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            T v = parse(clazz, config.get(path));
            return v == null ? defaultSupplier.get() : v;
        }
    }
}
