// Stand-in for Forge 47's net.minecraftforge.registries.GameData (dream_sakura host).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
    /** Host: fires one RegisterEvent per registry on the mod bus, in ForgeRegistries.all() order. */
    public static void postRegisterEvents(IEventBus modBus) {
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
    }
}
