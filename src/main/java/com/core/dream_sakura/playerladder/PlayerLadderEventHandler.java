/*
 * Forwards player ticks, entity interactions, logouts and game-mode changes to SharedHandler, and
 * resizes players carried by another player. Every handler first checks
 * getEnablePlayerLadderSafely and does nothing when it is false, so the option switches the whole
 * feature off while the handlers stay registered.
 */
package com.core.dream_sakura.playerladder;

import com.core.dream_sakura.config.DreamSakuraConfig;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerLadderEventHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }
        // Player ticks fire in both START and END phases, and only END is forwarded, so
        // SharedHandler runs once per tick after the player's own update.
        if (event.phase == TickEvent.Phase.END) {
            SharedHandler.onPlayerTick(event.player);
        }
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (!DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }
        InteractionResult result = SharedHandler.rideEntity(event.getEntity(), event.getTarget(), event.getLevel(), event.getHand());
        // PASS means SharedHandler left the interaction alone; any other result cancels the event
        // and reports that result, so the default interaction does not also run.
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }
        SharedHandler.onLogOut(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerGameModeChange(PlayerEvent.PlayerChangeGameModeEvent event) {
        if (!DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }
        SharedHandler.onGameModeChange(event.getEntity());
    }

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        if (!DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }
        if (event.getEntity() instanceof Player player) {
            // The fixed 0.6 by 1.8 size is applied only when m_20159_ holds and m_20202_ is a
            // Player, so other cases keep their normal size.
            if (player.m_20159_() && player.m_20202_() instanceof Player) {
                event.setNewSize(new EntityDimensions(0.6F, 1.8F, true));
            }
        }
    }
}
