/*
 * Checks when the mod cancels right-click use. cancels posts a RightClickBlock and a
 * RightClickItem event for the main hand on the NeoForge bus, and reports whether each came back
 * cancelled. The result depends on the player's selected ability and sneaking state at that
 * moment. The test changes those directly between calls, so no tick is needed in between.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.registration.ModItems;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Right-click on a block or with an item is cancelled for right-click abilities and sneak-use of Yoyleite. */
@ExtendWith(GameLoader.class)
class RightClickGuardsTest {

    static List<Boolean> cancels(ServerPlayer p, BlockPos on) {
        return List.of(
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, on)).isCanceled(),
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND)).isCanceled());
    }

    @Test
    void rightClickAbilityAndSneakingYoyleiteCancelUse() {
        Game g = Game.saved("Guard", d -> {
            PowerTab t = new PowerTab(null, "G", 0x808080, true);
            t.setFractions(20);
            t.setBoughtLevel(Abilities.TELEKINESIS, 1);
            t.setBoughtLevel(Abilities.FLIGHT, 1);
            d.addTab(t);
            d.setSelectedAbility(Abilities.indexOf(Abilities.TELEKINESIS));
        });
        BlockPos stone = new BlockPos(2, 64, 0);
        BlockPos yoyleite = new BlockPos(2, 64, 2);
        // The right click faces the stone with two drained Yoyleite in hand. The air at 1,64,0 and
        // the unchanged count show that nothing was used.
        g.run("/setblock 2 64 0 stone", "/setblock 2 64 2 yoyleite:yoyleite", "/give Guard yoyleite:drained_yoyleite 2",
                "/tp Guard facing 2.5 64.5 0.5", "tap mouse.right", "tick");
        ServerPlayer p = g.player("Guard");
        assertEquals(Blocks.AIR, g.host.level.getBlockState(new BlockPos(1, 64, 0)).getBlock());
        assertEquals(2, p.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(List.of(true, true), cancels(p, stone));

        // Flight is not cast by right click, so it cancels nothing
        g.data("Guard").setSelectedAbility(Abilities.indexOf(Abilities.FLIGHT));
        // Flight is not cast by right click, so nothing is cancelled.
        assertEquals(List.of(false, false), cancels(p, stone));

        // sneaking: only Yoyleite in hand or a Yoyleite block cancels, and then both
        g.data("Guard").setSelectedAbility(Abilities.indexOf(Abilities.TELEKINESIS));
        p.setShiftKeyDown(true);
        // Sneaking with only drained Yoyleite in hand cancels nothing on stone. On a Yoyleite
        // block only the block event is cancelled, and Yoyleite in the off hand cancels both.
        assertEquals(List.of(false, false), cancels(p, stone));
        assertEquals(List.of(true, false), cancels(p, yoyleite));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.YOYLEITE.get()));
        assertEquals(List.of(true, true), cancels(p, stone));
    }
}
