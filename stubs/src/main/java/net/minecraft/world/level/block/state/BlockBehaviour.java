// Stand-in for Minecraft's BlockBehaviour and its Properties. Written for this project, not the original.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final float destroyTime;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.destroyTime = properties.destroyTime;
        this.hasCollision = properties.hasCollision;
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;

        public static Properties of() {
            return new Properties();
        }

        /** Hardness; -1 is unbreakable. */
        public Properties strength(float hardness) {
            this.destroyTime = hardness;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }
    }
}
