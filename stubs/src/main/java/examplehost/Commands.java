// Example host: the Minecraft commands the host takes (/setblock, /fill, /give, /summon, /tp, /gamemode, /damage,
// /kill, /data get entity). Part of the stand-in, not Minecraft itself.
package examplehost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

final class Commands {
    private Commands() {}

    static void run(Host h, String[] a) {
        switch (a[0]) {
            case "/setblock" -> {
                BlockPos pos = pos(a, 1);
                h.level.setBlock(pos, Host.block(a[4]).defaultBlockState(), 3);
                // Feedback here uses the host's own wording, not the game's translated command
                // messages.
                h.print("set the block at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " to " + a[4]);
            }
            case "/fill" -> {
                BlockPos from = pos(a, 1);
                BlockPos to = pos(a, 4);
                BlockState state = Host.block(a[7]).defaultBlockState();
                int n = 0;
                for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
                    for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
                        for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
                            if (h.level.setBlock(new BlockPos(x, y, z), state, 3)) n++;
                        }
                    }
                }
                h.print("filled " + n + " blocks with " + a[7]);
            }
            case "/give" -> {
                ServerPlayer p = h.player(a[1]);
                ItemStack stack = new ItemStack(Host.item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                // Unlike the game's /give, which adds the stack to the inventory, the stack here
                // replaces what a hand holds: the main hand if it is empty, otherwise the off
                // hand, whatever that holds.
                InteractionHand hand = p.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                        ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                p.setItemInHand(hand, stack);
                h.print("gave " + stack + " to " + a[1] + " (" + hand.name().toLowerCase() + ")");
            }
            case "/summon" -> {
                Entity e = Host.entityType(a[1]).create(h.level);
                if (e == null) {
                    throw new IllegalArgumentException("can't summon " + a[1]);
                }
                e.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0.0F, 0.0F);
                h.level.addFreshEntity(e);
                h.print("summoned " + a[1] + " id " + e.getId());
            }
            case "/tp" -> {
                Entity e = h.target(a[1]);
                if (a[2].equals("facing")) {
                    Vec3 d = new Vec3(Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]))
                            .subtract(e.getEyePosition());
                    float yaw = (float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F;
                    float pitch = (float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
                    e.moveTo(e.getX(), e.getY(), e.getZ(), yaw, pitch);
                } else {
                    e.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                            a.length > 5 ? Float.parseFloat(a[5]) : e.getYRot(), a.length > 6 ? Float.parseFloat(a[6]) : e.getXRot());
                }
                e.setDeltaMovement(Vec3.ZERO);
                h.print("teleported " + a[1] + " to " + e.position() + " yaw " + e.getYRot() + " pitch " + e.getXRot());
            }
            case "/gamemode" -> {
                ServerPlayer p = h.player(a[2]);
                p.setGameMode(GameType.byName(a[1]));
                h.print("set " + a[2] + "'s game mode to " + a[1]);
            }
            case "/damage" -> {
                Entity e = h.target(a[1]);
                float amount = Float.parseFloat(a[2]);
                String type = a.length > 3 && !a[3].equals("at") ? a[3] : "minecraft:generic";
                int at = a.length > 3 && a[3].equals("at") ? 4 : a.length > 4 && a[4].equals("at") ? 5 : -1;
                Vec3 from = at < 0 ? null : new Vec3(Double.parseDouble(a[at]), Double.parseDouble(a[at + 1]), Double.parseDouble(a[at + 2]));
                boolean hurt = e.hurt(h.damage(type, from), amount);
                h.print((hurt ? "damaged " : "no damage to ") + a[1]
                        + (e instanceof LivingEntity l ? ", health " + l.getHealth() : ""));
            }
            case "/kill" -> {
                Entity e = h.target(a[1]);
                if (e instanceof LivingEntity l) {
                    l.hurt(h.level.damageSources().genericKill(), Float.MAX_VALUE);
                } else {
                    e.discard();
                }
                h.print("killed " + a[1]);
            }
            case "/data" -> {
                if (a.length < 4 || !a[1].equals("get") || !a[2].equals("entity")) {
                    throw new IllegalArgumentException("usage: /data get entity TARGET");
                }
                Entity e = h.target(a[3]);
                CompoundTag tag = e.saveWithoutId(new CompoundTag());
                tag.putString("id", String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())));
                h.print(a[3] + " has the following entity data: " + tag);
            }
            // An unknown command throws here, rather than printing an error message as the game
            // does.
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        h.sendEntityUpdates();
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
