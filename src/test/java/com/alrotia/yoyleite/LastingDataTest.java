/*
 * Checks that power data survives leaving, rejoining and a server restart, and that the client's
 * copy matches the server's. KEPT builds the tabs and settings that must last, and STUCK builds
 * casting, effect and timer state that must not. agree compares the NBT of an expected
 * PlayerPowerData with both the server's data for Liv and the client's copy, so both sides go
 * through the same serialisation. The other tests round-trip the NBT and stream codecs and load
 * tags with missing, out-of-range, short or long values.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.function.Consumer;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;
import io.netty.buffer.Unpooled;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Power data lasts across sessions and the client's copy follows the server's. */
@ExtendWith(GameLoader.class)
class LastingDataTest {

    /**
     * One owned tab with 20 fractions and two bought abilities, plus an unowned second tab, with
     * the selection and every setting given a value.
     */
    private static final Consumer<PlayerPowerData> KEPT = d -> {
        PowerTab tab = new PowerTab(null, "Liv", 0x2255AA, true);
        tab.setFractions(20);
        tab.setPoints(7);
        tab.setBoughtLevel(Abilities.FORCEFIELD, 2);
        tab.setBoughtLevel(Abilities.TELEKINESIS, 2);
        d.addTab(tab);
        d.addTab(new PowerTab(null, "Mo", 0x10, false));
        d.setActiveIndex(0);
        d.setSelectedAbility(Abilities.indexOf(Abilities.FORCEFIELD));
        d.setTeleportMode(1);
        d.setTeleportRange(13);
        d.setTeleRange(5);
        d.setFlightSpeed(0.2F);
        d.setFlightEnabled(true);
        d.setArmSize(6);
    };

    /**
     * This is transient state. After login only the revive colour survives, as the first agree
     * shows.
     */
    private static final Consumer<PlayerPowerData> STUCK = d -> {
        d.setCastingIndex(0);
        d.setBeamEnd(new Vec3(1.5, 2, -3));
        d.setField(9, 38);
        d.setHeldEntityId(4);
        d.setStretchActive(true);
        d.setFlashTicks(5);
        d.setDrainTicks(4);
        d.setTeleportTicks(3);
        d.setIntangibleTicks(30);
        d.setReviveTicks(2);
        d.setReviveColour(0x123456);
    };

    /**
     * serializeNBT is called with a null registry provider, and equal tags stand for equal data
     * throughout.
     */
    private static CompoundTag nbt(PlayerPowerData d) {
        return d.serializeNBT(null);
    }

    private static void agree(Game g, Consumer<PlayerPowerData> expected) {
        PlayerPowerData want = new PlayerPowerData();
        expected.accept(want);
        assertEquals(nbt(want), nbt(g.data("Liv")));
        assertEquals(nbt(want), nbt(g.clientData()));
    }

    @Test
    void loginClearsLogoutStopsAndDataComesBackAfterARestart() {
        Game g = Game.saved("Liv", KEPT.andThen(STUCK));
        // Login cleared all of STUCK except the revive colour.
        agree(g, KEPT.andThen(d -> d.setReviveColour(0x123456)));

        ServerPlayer liv = g.player("Liv");
        // With Forcefield selected, one right click raises a field of 38 health on the client.
        // Leaving drops it to 0 on the server copy still held in liv.
        g.run("tap mouse.right", "tick");
        assertEquals(38, g.clientData().fieldHealth());
        g.run("leave Liv");
        assertEquals(0, liv.getData(ModAttachments.PLAYER_POWER.get()).fieldHealth());

        // Telekinesis (next usable ability) holding a pig, then leave.
        g.run("join Liv", "/summon minecraft:pig 0.5 64 3", "/tp Liv facing 0.5 64.5 3", "press z", "scroll 1",
                "release z", "press mouse.right", "tick 2");
        // The old ServerPlayer is gone after leaving, so the player is looked up again.
        // Telekinesis was reached by holding z and scrolling once.
        liv = g.player("Liv");
        assertEquals(2, g.clientData().castingIndex());
        g.run("leave Liv");
        PlayerPowerData left = liv.getData(ModAttachments.PLAYER_POWER.get());
        // Leaving mid-cast resets both the casting index and the held entity to -1.
        assertEquals(List.of(-1, -1), List.of(left.castingIndex(), left.heldEntityId()));

        // Stopping and building a new Game on the same directory restarts from saved data. Only
        // the selected ability differs from KEPT, having moved to Telekinesis.
        g.run("join Liv", "stop");
        g = new Game(g.dir).run("join Liv", "tick");
        agree(g, KEPT.andThen(d -> {
            d.setSelectedAbility(Abilities.indexOf(Abilities.TELEKINESIS));
            d.setReviveColour(0x123456);
        }));
        g.run("stop");
    }

    @Test
    void nbtAndSyncCodecCarryEveryFieldAndTheBeamEnd() {
        PlayerPowerData d = new PlayerPowerData();
        KEPT.andThen(STUCK).accept(d);
        CompoundTag tag = nbt(d);
        PlayerPowerData back = new PlayerPowerData();
        // Loading into a fresh object and saving again must give the same tag, and the beam end
        // comes back as the same vector.
        back.deserializeNBT(null, tag);
        assertEquals(tag, nbt(back));
        assertEquals(new Vec3(1.5, 2, -3), back.beamEnd());

        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The stream codec must carry the full data, which is checked through NBT again.
        PlayerPowerData.STREAM_CODEC.encode(buf, d);
        assertEquals(tag, nbt(PlayerPowerData.STREAM_CODEC.decode(buf)));

        // A null beam end writes no BeamEnd key at all.
        d.setBeamEnd(null);
        assertFalse(nbt(d).contains("BeamEnd"));
    }

    @Test
    void missingOrOddKeysLoadAsDefaults() {
        PlayerPowerData want = new PlayerPowerData();
        CompoundTag tag = new CompoundTag();
        ListTag tabs = new ListTag();
        // Five tabs are offered, but addTab stops at four, so want holds four and the loaded data
        // must also keep only four.
        for (int i = 0; i < 5; i++) {
            PowerTab tab = new PowerTab(null, "T" + i, i, true);
            tabs.add(tab.save());
            want.addTab(tab);
        }
        tag.put("Tabs", tabs);
        // An out-of-range active index of 7 and a BeamEnd holding only two numbers both load as
        // the defaults of a fresh object.
        tag.putInt("ActiveTab", 7);
        ListTag beam = new ListTag();
        beam.add(DoubleTag.valueOf(1));
        beam.add(DoubleTag.valueOf(2));
        tag.put("BeamEnd", beam);
        PlayerPowerData d = new PlayerPowerData();
        d.deserializeNBT(null, tag);
        assertEquals(nbt(want), nbt(d));
    }

    @Test
    void powerTabLoadsLevelListsOfOtherLengths() {
        CompoundTag tag = new PowerTab(null, "Max", 5, true).save();
        // A level list of 2 is padded with zeros to 9, and a list of 11 is cut to its first 9.
        tag.putIntArray("Levels", new int[] {4, 5});
        assertArrayEquals(new int[] {4, 5, 0, 0, 0, 0, 0, 0, 0}, PowerTab.load(tag).levelSnapshot());
        tag.putIntArray("Levels", new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, PowerTab.load(tag).levelSnapshot());
    }
}
