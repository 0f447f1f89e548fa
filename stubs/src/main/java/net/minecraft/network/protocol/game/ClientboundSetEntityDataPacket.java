// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket (dream_sakura host):
// the host keeps no synched entity data, so a client has nothing to apply from it.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> packedItems) implements Packet<Object> {}
