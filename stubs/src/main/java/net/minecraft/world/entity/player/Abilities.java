// Stand-in for Minecraft's player Abilities. Written for this project, not the original.
package net.minecraft.world.entity.player;

/**
 * Unlike Minecraft's, this class lacks mayBuild and a walking speed.
 */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    private float flyingSpeed = 0.05F;

    public float getFlyingSpeed() {
        return flyingSpeed;
    }

    public void setFlyingSpeed(float speed) {
        this.flyingSpeed = speed;
    }

    public void copyFrom(Abilities other) {
        invulnerable = other.invulnerable;
        flying = other.flying;
        mayfly = other.mayfly;
        instabuild = other.instabuild;
        flyingSpeed = other.flyingSpeed;
    }
}
