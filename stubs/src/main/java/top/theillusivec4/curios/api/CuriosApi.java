// Stand-in for Curios API's top.theillusivec4.curios.api.CuriosApi (dream_sakura host): every living entity has the slots
// "halo" and "ring" (one each); a slot takes the items of the item tags curios:<slot> and curios:curio on the classpath.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Gives every living entity an in-memory handler with fixed halo and ring slots, one stack each,
 * and checks whether an item fits a slot against item tags read straight from classpath JSON.
 * Curios instead defines slot types from data and attaches its inventory as a saved capability.
 */
public final class CuriosApi {
    public static final String MODID = "curios";
    private static final Map<String, Integer> SLOTS = new LinkedHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> HANDLERS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ResourceLocation, Set<String>> TAGS = new ConcurrentHashMap<>();

    static {
        SLOTS.put("halo", 1);
        SLOTS.put("ring", 1);
    }

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) return LazyOptional.empty();
        // The map holds entities weakly, so a handler and its stacks are lost once the entity is
        // no longer reachable.
        ICuriosItemHandler handler = HANDLERS.computeIfAbsent(entity, CuriosItemHandler::new);
        return LazyOptional.of(() -> handler);
    }

    /** Host: may this stack go into this slot type? An empty stack may go anywhere there is such a slot. */
    public static boolean canEquip(String slotId, ItemStack stack) {
        if (!SLOTS.containsKey(slotId)) return false;
        if (stack.m_41619_()) return true;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return false;
        String item = id.toString();
        return itemTag(new ResourceLocation(MODID, slotId)).contains(item) || itemTag(new ResourceLocation(MODID, "curio")).contains(item);
    }

    /** The item ids of an item tag, merged from every data/<ns>/tags/items/<path>.json on the classpath. */
    private static Set<String> itemTag(ResourceLocation tag) {
        Set<String> cached = TAGS.get(tag);
        if (cached != null) return cached;
        Set<String> items = Collections.unmodifiableSet(readTag(tag, new HashSet<>()));
        TAGS.put(tag, items);
        return items;
    }

    private static Set<String> readTag(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<String> items = new LinkedHashSet<>();
        if (!visiting.add(tag)) return items;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = CuriosApi.class.getClassLoader();
        String path = "data/" + tag.getNamespace() + "/tags/items/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> files = cl.getResources(path);
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                try (InputStream in = file.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) items.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) items.addAll(readTag(new ResourceLocation(entry.substring(1)), visiting));
                        else items.add(new ResourceLocation(entry).toString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read item tag " + tag, e);
        }
        visiting.remove(tag);
        return items;
    }

    private static final class CuriosItemHandler implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        CuriosItemHandler(LivingEntity wearer) {
            this.wearer = wearer;
            SLOTS.forEach((id, size) -> curios.put(id, new StacksHandler(id, size)));
        }

        @Override public Map<String, ICurioStacksHandler> getCurios() { return Collections.unmodifiableMap(curios); }

        @Override public Optional<SlotResult> findFirstCurio(Item item) {
            for (ICurioStacksHandler handler : curios.values()) {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    // The SlotContext always marks the slot visible and not cosmetic here,
                    // whatever the wearer has set.
                    if (!stack.m_41619_() && stack.m_41720_() == item)
                        return Optional.of(new SlotResult(new SlotContext(handler.getIdentifier(), wearer, i, false, true), stack));
                }
            }
            return Optional.empty();
        }

        @Override public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ICurioStacksHandler handler = curios.get(identifier);
            if (handler != null && index >= 0 && index < handler.getSlots()) handler.getStacks().setStackInSlot(index, stack);
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler, IDynamicStackHandler {
        private final String identifier;
        private final ItemStack[] stacks;

        StacksHandler(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override public IDynamicStackHandler getStacks() { return this; }
        @Override public int getSlots() { return stacks.length; }
        @Override public String getIdentifier() { return identifier; }
        /**
         * An index out of range throws ArrayIndexOutOfBoundsException here, whereas Forge's stack
         * handlers throw a RuntimeException that names the valid range.
         */
        @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack == null ? ItemStack.f_41583_ : stack; }
    }
}
