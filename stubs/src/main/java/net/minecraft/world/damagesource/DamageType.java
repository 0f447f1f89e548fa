// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType (dream_sakura host): the data of a
// damage type (data/<ns>/damage_type/<path>.json) that the host uses; effects and death_message_type are not kept.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) { this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion); }
}
