// Stand-in for Minecraft's Level: a superflat world (bedrock, stone, dirt up to y 63) plus placed blocks, and its entities. Written for this project, not the original.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.<Level>createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));
    public static final int TOP_OF_TERRAIN = 63;

    public final boolean isClientSide;
    protected final Map<BlockPos, BlockState> placed;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.create();

    protected Level(boolean clientSide, Map<BlockPos, BlockState> placed, RegistryAccess registryAccess,
                    ResourceKey<Level> dimension) {
        this.isClientSide = clientSide;
        this.placed = placed;
        this.registryAccess = registryAccess;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The superflat world is open to the sky. */
    public DimensionType dimensionType() {
        return new DimensionType(false);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        // A new instance on each call; Minecraft's Level keeps a single one.
        return new DamageSources(registryAccess);
    }

    public RandomSource getRandom() {
        return random;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.getY();
        if (y == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
        if (y > getMinBuildHeight() && y < TOP_OF_TERRAIN - 3) return Blocks.STONE.defaultBlockState();
        if (y >= TOP_OF_TERRAIN - 3 && y <= TOP_OF_TERRAIN) return Blocks.DIRT.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour updates happen; unlike Minecraft, placing a state
        // equal to the current one still returns true.
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        placed.put(pos, state);
        return true;
    }

    public Map<BlockPos, BlockState> placedBlocks() {
        return placed;
    }

    /** One above the highest solid block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every type gives the same height; Minecraft's
        // WORLD_SURFACE, for one, counts any non-air block.
        int top = TOP_OF_TERRAIN;
        for (BlockPos p : placed.keySet()) {
            if (p.getX() == x && p.getZ() == z) top = Math.max(top, p.getY());
        }
        for (int y = top; y >= getMinBuildHeight(); y--) {
            if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return y + 1;
        }
        return getMinBuildHeight();
    }

    public abstract boolean hasChunkAt(BlockPos pos);

    /** The unit boxes of the solid blocks that touch the region. */
    public List<AABB> getBlockCollisions(AABB region) {
        List<AABB> boxes = new ArrayList<>();
        for (int x = Mth.floor(region.minX); x <= Mth.floor(region.maxX); x++) {
            for (int y = Mth.floor(region.minY); y <= Mth.floor(region.maxY); y++) {
                for (int z = Mth.floor(region.minZ); z <= Mth.floor(region.maxZ); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        boxes.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
                    }
                }
            }
        }
        return boxes;
    }

    public boolean noCollision(Entity entity, AABB box) {
        // Only blocks are checked and the entity argument is ignored; Minecraft also tests the
        // world border and solid entities such as boats.
        for (AABB b : getBlockCollisions(box)) {
            if (b.intersects(box)) return false;
        }
        return true;
    }

    /** A voxel walk along the ray; the first solid block stops it. */
    public BlockHitResult clip(ClipContext context) {
        // The ClipContext block and fluid modes and its entity are ignored, and every
        // motion-blocking block counts as a full cube; a ray starting inside one gives face UP
        // with inside false, where Minecraft marks the hit as inside.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            double da = d.get(a);
            step[a] = da > 0 ? 1 : da < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / da);
            double boundary = step[a] > 0 ? cell[a] + 1 : cell[a];
            tMax[a] = step[a] == 0 ? Double.MAX_VALUE : (boundary - from.get(a)) / da;
        }
        BlockPos start = new BlockPos(cell[0], cell[1], cell[2]);
        if (getBlockState(start).blocksMotion()) {
            return new BlockHitResult(from, Direction.UP, start, false);
        }
        while (true) {
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            double t = tMax[a];
            if (t > 1.0) {
                return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
            }
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (getBlockState(pos).blocksMotion()) {
                return new BlockHitResult(from.add(d.scale(t)), Direction.entered(a, step[a]), pos, false);
            }
        }
    }

    // ---- entities ----

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }
}
