package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure sneak-absorb decision: which flow should run for a player. Keeping the
 * branching here makes it testable without a running server.
 */
public final class AbsorbPlanner {
    private AbsorbPlanner() {}

    public enum Decision {
        /** No owned tab has room and no tab slot is free: ignore the sneak-absorb. */
        NONE,
        /** Exactly one owned tab has room: absorb straight into it; no screen. */
        DIRECT,
        /** No owned tab has room but a tab slot is free: let the player pick a self colour. */
        CHOOSE_COLOUR,
        /** Several owned tabs have room: let the player choose where points go. */
        CHOOSE_TAB
    }

    public static Decision decide(PlayerPowerData data) {
        List<PowerTab> absorbable = new ArrayList<>();
        for (PowerTab t : data.tabs()) {
            if (t.owned() && t.room() > 0) {
                absorbable.add(t);
            }
        }
        if (!absorbable.isEmpty()) {
            return absorbable.size() == 1 ? Decision.DIRECT : Decision.CHOOSE_TAB;
        }
        return data.tabs().size() < PlayerPowerData.MAX_TABS ? Decision.CHOOSE_COLOUR : Decision.NONE;
    }
}
