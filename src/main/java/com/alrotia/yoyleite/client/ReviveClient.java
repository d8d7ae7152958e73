/*
 * Holds at most one pending revive prompt in static fields. setPending replaces any earlier
 * prompt, hasPending checks only the UUID, and clear resets both fields.
 */
package com.alrotia.yoyleite.client;

import java.util.UUID;

/** Client-side state of a pending revive prompt. */
public final class ReviveClient {
    private ReviveClient() {
    }

    private static UUID pending;
    private static String pendingName = "";

    public static void setPending(UUID attempter, String name) {
        pending = attempter;
        // A null name becomes empty, so pendingName never returns null.
        pendingName = name == null ? "" : name;
    }

    public static boolean hasPending() {
        return pending != null;
    }

    public static UUID pending() {
        return pending;
    }

    public static String pendingName() {
        return pendingName;
    }

    public static void clear() {
        pending = null;
        pendingName = "";
    }
}
