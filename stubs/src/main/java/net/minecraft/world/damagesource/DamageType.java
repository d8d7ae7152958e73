// Stand-in for Minecraft's DamageType, read from data/*/damage_type/*.json. Written for this project, not the original.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
