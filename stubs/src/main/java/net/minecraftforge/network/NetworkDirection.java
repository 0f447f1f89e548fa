// Stand-in for Forge 47's net.minecraftforge.network.NetworkDirection (dream_sakura host).
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    /**
     * Forge also has two login directions, absent here.
     */
    PLAY_TO_SERVER(LogicalSide.SERVER), PLAY_TO_CLIENT(LogicalSide.CLIENT);

    private final LogicalSide reception;

    NetworkDirection(LogicalSide reception) { this.reception = reception; }
    public LogicalSide getReceptionSide() { return reception; }
}
