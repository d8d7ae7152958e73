// Stand-in for Minecraft's ClipContext: a ray for Level.clip. Written for this project, not the original.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Which block shapes stop the ray; here every solid block is a full cube. */
    public enum Block {
        COLLIDER, OUTLINE
    }

    /** Fluids are not simulated: no mode stops at them. */
    public enum Fluid {
        NONE, ANY
    }
}
