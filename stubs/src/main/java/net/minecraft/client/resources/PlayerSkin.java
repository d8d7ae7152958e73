// Stand-in for Minecraft's PlayerSkin. Written for this project, not the original.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, Model model) {
    public static final PlayerSkin DEFAULT = new PlayerSkin(
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), Model.WIDE);

    public enum Model {
        SLIM, WIDE
    }
}
