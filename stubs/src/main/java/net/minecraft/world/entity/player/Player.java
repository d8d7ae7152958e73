// Stand-in for Minecraft's Player. Written for this project, not the original.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    @Override
    protected boolean isFlying() {
        return abilities.flying;
    }

    @Override
    protected void tickDeath() {
        deathTime++;
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // Only generic_kill gets past invulnerability here; Minecraft tests the
        // bypasses_invulnerability tag, which also holds out_of_world, so void damage differs.
        return abilities.invulnerable && !source.is(net.minecraft.resources.ResourceKey.create(
                net.minecraft.core.registries.Registries.DAMAGE_TYPE,
                net.minecraft.resources.ResourceLocation.withDefaultNamespace("generic_kill")));
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(gameProfile.getName());
    }
}
