// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData (dream_sakura host): the host keeps
// no synched values of its own, so there is nothing non-default to send.
package net.minecraft.network.syncher;

import java.util.List;
import javax.annotation.Nullable;

public class SynchedEntityData {
    public record DataValue<T>(int id, T value) {}

    @Nullable public List<DataValue<?>> m_252804_() { return null; } // getNonDefaultValues
}
