// Stand-in for NeoForge's Dist. Written for this project, not the original.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
