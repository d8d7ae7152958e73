// Example host: the world's data-driven registries (damage types and their tags from data/*/ on the classpath)
// and the world folder (blocks, entities and players saved to level.dat). Part of the stand-in, not Minecraft itself.
package examplehost;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

final class WorldData {
    private WorldData() {}

    static RegistryAccess loadRegistries() {
        Registry<DamageType> types = new Registry<>(Registries.DAMAGE_TYPE);
        ClassLoader loader = WorldData.class.getClassLoader();
        for (var e : ClasspathResources.list(loader, "data").entrySet()) {
            String[] p = e.getKey().split("/");
            // Only files at data/<namespace>/damage_type/<name>.json are read, so a file in a
            // subfolder has more path parts and is skipped; of each type, only message_id and
            // exhaustion are kept, unlike Minecraft's damage type, which also reads fields such as
            // scaling.
            if (p.length == 4 && p[2].equals("damage_type") && p[3].endsWith(".json")) {
                JsonObject json = json(e.getValue()).getAsJsonObject();
                types.register(ResourceLocation.fromNamespaceAndPath(p[1], p[3].replace(".json", "")),
                        new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            }
        }
        for (var e : ClasspathResources.list(loader, "data").entrySet()) {
            String[] p = e.getKey().split("/");
            if (p.length == 5 && p[2].equals("tags") && p[3].equals("damage_type") && p[4].endsWith(".json")) {
                TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE,
                        ResourceLocation.fromNamespaceAndPath(p[1], p[4].replace(".json", "")));
                // Each tag value must be a plain id string: the '#tag' references and object
                // entries that Minecraft's tag files allow are not handled here, and a replace
                // flag is never read.
                for (JsonElement v : json(e.getValue()).getAsJsonObject().getAsJsonArray("values")) {
                    types.bindTag(tag, ResourceLocation.parse(v.getAsString()));
                }
            }
        }
        RegistryAccess access = new RegistryAccess();
        access.add(types);
        return access;
    }

    private static JsonElement json(URL url) {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static CompoundTag savePlayer(Player player, String gameMode) {
        CompoundTag tag = player.saveWithoutId(new CompoundTag());
        tag.putString("GameMode", gameMode);
        return tag;
    }

    /** Writes placed blocks, entities (not players) and the players' saved data to level.dat. */
    static void save(Path dir, ServerLevel level, Map<String, CompoundTag> players) throws IOException {
        CompoundTag root = new CompoundTag();
        ListTag blocks = new ListTag();
        level.placedBlocks().forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putIntArray("Pos", new int[] {pos.getX(), pos.getY(), pos.getZ()});
            // Only the block's id is written, so block state properties are lost, and load
            // restores each block in its default state.
            b.putString("Block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            blocks.add(b);
        });
        root.put("Blocks", blocks);
        ListTag entities = new ListTag();
        for (Entity e : level.getAllEntities()) {
            if (!(e instanceof Player)) {
                CompoundTag t = e.saveWithoutId(new CompoundTag());
                t.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString());
                entities.add(t);
            }
        }
        root.put("Entities", entities);
        CompoundTag saved = new CompoundTag();
        players.forEach(saved::put);
        root.put("Players", saved);
        NbtIo.writeCompressed(root, dir.resolve("level.dat"));
    }

    /** Loads level.dat if the folder has one: blocks and entities into the level, player data into the map. */
    static void load(Path dir, ServerLevel level, Map<String, CompoundTag> players) throws IOException {
        Path file = dir.resolve("level.dat");
        if (!Files.exists(file)) {
            return;
        }
        CompoundTag root = NbtIo.readCompressed(file);
        for (Tag t : root.getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            int[] p = ((IntArrayTag) b.get("Pos")).value();
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(b.getString("Block"))).defaultBlockState();
            level.setBlock(new BlockPos(p[0], p[1], p[2]), state, 3);
        }
        for (Tag t : root.getList("Entities", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(e.getString("id")));
            Entity entity = type == null ? null : type.create(level);
            if (entity != null) {
                entity.load(e);
                level.addFreshEntity(entity);
            }
        }
        CompoundTag saved = root.getCompound("Players");
        for (String name : saved.getAllKeys()) {
            players.put(name, saved.getCompound(name));
        }
    }
}
