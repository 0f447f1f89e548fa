/*
 * When a player clicks another player with the main hand, seats the clicker on the topmost rider
 * of the target's stack. Players dismount when they sneak, when their player mount fails its alive
 * check, when they log out or when they change game mode. The mount itself happens only where the
 * level flag is false, but success is returned on both sides.
 */
package com.core.dream_sakura.playerladder;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 玩家叠罗汉：右键玩家骑到其所在叠罗汉的顶端
 */
public class SharedHandler {

    public static InteractionResult rideEntity(Player player, Entity target, Level level, InteractionHand hand) {
        if (!(target instanceof Player) || hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // 已在同一叠罗汉中（或目标就是自己）
        if (target.m_20201_() == player.m_20201_()) {
            return InteractionResult.PASS;
        }
        // 找到目标上方叠罗汉的顶端
        Entity top = target;
        // Each step takes the first passenger only, so where one player carries several riders,
        // only the first branch is followed.
        while (!top.m_20197_().isEmpty()) {
            top = top.m_20197_().get(0);
        }
        // Both branches return SUCCESS, so the click is consumed even where no ride is performed.
        if (!level.f_46443_) {
            player.m_7998_(top, true);
        }
        return InteractionResult.SUCCESS;
    }

    // 潜行下车；下方玩家死亡时也下车
    public static void onPlayerTick(Player player) {
        if (player.m_20202_() instanceof Player vehicle && (player.m_6047_() || !vehicle.m_6084_())) {
            player.m_8127_();
        }
    }

    public static void onLogOut(Player player) {
        leaveLadder(player);
    }

    public static void onGameModeChange(Player player) {
        leaveLadder(player);
    }

    // 不再骑乘，也不再被骑乘
    private static void leaveLadder(Player player) {
        player.m_8127_();
        // This also sheds anyone riding on top, so the stack breaks at this player in both
        // directions.
        player.m_20153_();
    }
}
