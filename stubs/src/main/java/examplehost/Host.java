// Example host: an integrated server and one client in one process, driven by typed commands (see README).
// It plays Minecraft's and NeoForge's part and no more. Part of the stand-in, not Minecraft itself.
package examplehost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Runs a server level and a client level side by side in one process, driven by typed command
 * lines. Commands join, control, move and drive players. Each tick runs the client (picking and
 * key bindings), then the server (the tick events and the entity ticks), then copies server
 * entities onto their client copies, then renders a frame. Player data lives in an in-memory map
 * that is filled from the world folder when the host is built and written back on stop.
 */
public class Host {
    private static final Vec3 SPAWN = new Vec3(0.5, Level.TOP_OF_TERRAIN + 1, 0.5);

    public final ModLoader loader;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft mc;
    public final Frames frames;
    private final Path worldDir;
    private final Consumer<String> out;
    private final Map<String, CompoundTag> savedPlayers = new HashMap<>();
    private final ClientLevel clientLevel;
    private String controlled;
    private int rightClickDelay;
    double mouseX;
    double mouseY;

    public Host(Path worldDir, Consumer<String> out) {
        this.loader = ModLoader.load();
        this.worldDir = worldDir;
        this.out = out;
        RegistryAccess registries = WorldData.loadRegistries();
        Map<BlockPos, net.minecraft.world.level.block.state.BlockState> blocks = new HashMap<>();
        this.server = new MinecraftServer(registries);
        this.level = new ServerLevel(server, blocks, registries, Level.OVERWORLD);
        server.addLevel(level);
        server.messages = (player, message, actionBar) ->
                out.accept("[" + (actionBar ? "actionbar " : "chat ") + player.getGameProfile().getName() + "] " + message.getString());
        this.mc = Minecraft.getInstance();
        this.clientLevel = new ClientLevel(blocks, registries, Level.OVERWORLD);
        server.connection = new Connection(server, new Connection.ClientSide() {
            @Override
            public Entity entity(int id) {
                return clientLevel.getEntity(id);
            }

            @Override
            public Player player() {
                return mc.player;
            }
        });
        mc.setConnection(new ClientPacketListener(server.connection));
        mc.level = clientLevel;
        mc.player = null;
        mc.screen = null;
        mc.getWindow().releaseAll();
        KeyMapping.releaseAll();
        mc.hitResult = null;
        mc.crosshairPickEntity = null;
        this.frames = new Frames(this);
        try {
            WorldData.load(worldDir, level, savedPlayers);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs one command line; false once the host has stopped. */
    public boolean run(String line) {
        String cmd = line.strip();
        if (cmd.isEmpty() || cmd.startsWith("#")) {
            return true;
        }
        String[] a = cmd.split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> join(a[1]);
                case "as" -> control(a[1]);
                case "leave" -> leave(a[1]);
                case "respawn" -> respawn();
                case "stop" -> {
                    stop();
                    return false;
                }
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "press" -> key(a[1], true);
                case "release" -> key(a[1], false);
                case "tap" -> {
                    key(a[1], true);
                    tick(1);
                    key(a[1], false);
                }
                case "scroll" -> scroll(Double.parseDouble(a[1]));
                case "mouse" -> mouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "click" -> {
                    mouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    key("mouse.left", true);
                    key("mouse.left", false);
                }
                case "type" -> type(cmd.substring(4).strip());
                case "screenshot" -> frames.screenshot(Path.of(a[1]));
                case "screen" -> screen();
                case "frame" -> frames.print(frames.render(), out);
                case "creative" -> creative();
                default -> {
                    if (a[0].startsWith("/")) {
                        Commands.run(this, a);
                    } else {
                        out.accept("unknown command: " + cmd);
                    }
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.accept("error: " + e.getMessage() + " in: " + cmd);
        }
        return true;
    }

    void print(String line) {
        out.accept(line);
    }

    // ---- players ----

    public ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) {
            throw new IllegalArgumentException("no online player " + name);
        }
        return p;
    }

    public ServerPlayer controlledPlayer() {
        return controlled == null ? null : server.getPlayerList().getPlayerByName(controlled);
    }

    private void join(String name) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUIDUtil.createOfflinePlayerUUID(name), name));
        CompoundTag saved = savedPlayers.get(name);
        if (saved != null) {
            player.load(saved);
            player.setGameMode(GameType.byName(saved.getString("GameMode")));
        } else {
            player.moveTo(SPAWN.x, SPAWN.y, SPAWN.z, 0.0F, 0.0F);
        }
        level.addEntity(player);
        server.getPlayerList().getPlayers().add(player);
        mc.getConnection().playerInfoMap().put(player.getUUID(), new PlayerInfo(player.getGameProfile(),
                player.gameMode.getGameModeForPlayer()));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        control(name);
        out.accept(name + " joined");
    }

    /** The client now controls this player: its copy becomes the LocalPlayer. */
    private void control(String name) {
        player(name);
        releaseAllKeys();
        ServerPlayer old = controlledPlayer();
        controlled = name;
        mc.setScreen(null);
        if (old != null) {
            respawnCopy(old);
        }
        respawnCopy(player(name));
    }

    private void leave(String name) {
        ServerPlayer player = player(name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(name, WorldData.savePlayer(player, player.gameMode.getGameModeForPlayer().getName()));
        server.getPlayerList().getPlayers().remove(player);
        level.removeEntity(player);
        mc.getConnection().playerInfoMap().remove(player.getUUID());
        removeCopy(player.getId());
        if (name.equals(controlled)) {
            controlled = null;
            mc.setScreen(null);
        }
        out.accept(name + " left");
    }

    /** A dead player comes back at the spawn point; attachments not copied on death are gone, as in NeoForge. */
    private void respawn() {
        // Unlike vanilla, which builds a new ServerPlayer with a new id, this keeps the same
        // entity, and it posts neither PlayerEvent.Clone nor PlayerRespawnEvent.
        ServerPlayer player = controlledPlayer();
        if (player == null || player.isAlive()) {
            throw new IllegalArgumentException("nothing to respawn");
        }
        player.attachments().clear();
        player.setHealth(player.getMaxHealth());
        player.resetFallDistance();
        player.setDeltaMovement(Vec3.ZERO);
        player.moveTo(SPAWN.x, SPAWN.y, SPAWN.z, 0.0F, 0.0F);
        respawnCopy(player);
        out.accept(controlled + " respawned");
    }

    private void stop() {
        // NeoForge's ServerStoppedEvent is not posted here.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            savedPlayers.put(p.getGameProfile().getName(), WorldData.savePlayer(p, p.gameMode.getGameModeForPlayer().getName()));
        }
        try {
            WorldData.save(worldDir, level, savedPlayers);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ServerPlayer p : java.util.List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        }
        mc.setScreen(null);
        mc.player = null;
        out.accept("saved the world to " + worldDir);
    }

    // ---- the client's copies of server entities ----

    private void removeCopy(int id) {
        Entity copy = clientLevel.getEntity(id);
        if (copy != null) {
            clientLevel.removeEntity(copy);
        }
        if (mc.player != null && mc.player.getId() == id) {
            mc.player = null;
        }
    }

    /** Makes a fresh client copy of the entity, with all its synced data. */
    private void respawnCopy(Entity entity) {
        removeCopy(entity.getId());
        Entity copy;
        if (entity instanceof ServerPlayer p) {
            AbstractClientPlayer cp = p.getGameProfile().getName().equals(controlled)
                    ? new LocalPlayer(clientLevel, p.getGameProfile()) : new RemotePlayer(clientLevel, p.getGameProfile());
            cp.getAbilities().copyFrom(p.getAbilities());
            copy = cp;
            if (cp instanceof LocalPlayer local) {
                mc.player = local;
            }
        } else {
            copy = entity.getType().create(clientLevel);
            if (copy == null) {
                return;
            }
            copy.getEntityData().assignValues(entity.getEntityData().getNonDefaultValues());
        }
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        server.connection.copySyncedAttachments(entity, copy);
        follow(entity, copy);
        clientLevel.addEntity(copy);
        copy.onAddedToLevel();
    }

    private static void follow(Entity entity, Entity copy) {
        copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
        copy.setDeltaMovement(entity.getDeltaMovement());
        copy.tickCount = entity.tickCount;
        copy.setCustomName(entity.getCustomName());
        copy.setCustomNameVisible(entity.isCustomNameVisible());
        copy.setInvisible(entity.isInvisible());
        copy.setShiftKeyDown(entity.isShiftKeyDown());
        if (entity instanceof LivingEntity l && copy instanceof LivingEntity c) {
            c.setHealth(l.getHealth());
            c.setItemInHand(InteractionHand.MAIN_HAND, l.getItemInHand(InteractionHand.MAIN_HAND));
            c.setItemInHand(InteractionHand.OFF_HAND, l.getItemInHand(InteractionHand.OFF_HAND));
        }
    }

    /** What the server sends each tick: spawns, removals, movement, entity data and the tab list. */
    void sendEntityUpdates() {
        // Every entity is synced on every tick, with no tracking range or update interval as on a
        // real server.
        for (Entity e : level.getAllEntities()) {
            Entity copy = clientLevel.getEntity(e.getId());
            if (copy == null) {
                respawnCopy(e);
                continue;
            }
            var dirty = e.getEntityData().packDirty();
            if (dirty != null) {
                copy.getEntityData().assignValues(dirty);
            }
            follow(e, copy);
        }
        for (Entity copy : clientLevel.getAllEntities()) {
            if (level.getEntity(copy.getId()) == null) {
                removeCopy(copy.getId());
            }
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            PlayerInfo info = mc.getConnection().getPlayerInfo(p.getUUID());
            if (info != null) {
                info.setGameMode(p.gameMode.getGameModeForPlayer());
            }
        }
    }

    // ---- time ----

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            clientTick();
            serverTick();
            frames.render();
        }
    }

    private void clientTick() {
        // Only ClientTickEvent.Post is posted, unlike NeoForge, which also posts
        // ClientTickEvent.Pre.
        server.connection.tickClient();
        LocalPlayer player = mc.player;
        if (player != null) {
            pick();
            boolean sneaking = mc.options.keyShift.isDown();
            player.setShiftKeyDown(sneaking);
            server.connection.sendToServer(p -> p.setShiftKeyDown(sneaking));
            handleKeybinds(player);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void serverTick() {
        server.connection.tickServer();
        // No LevelTickEvent is posted. Players tick first, then every other entity that has not
        // been removed.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerPlayer p : java.util.List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        for (Entity e : level.getAllEntities()) {
            if (!(e instanceof Player) && !e.isRemoved()) {
                e.tick();
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        sendEntityUpdates();
    }

    /** Blocks within 4.5 and entities within 3 along the controlled player's look. */
    void pick() {
        LocalPlayer p = mc.player;
        if (p == null) {
            mc.hitResult = null;
            mc.crosshairPickEntity = null;
            return;
        }
        // The reach is a fixed 4.5 and 3.0, not the player's block and entity interaction range
        // attributes as in vanilla.
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        BlockHitResult block = clientLevel.clip(new ClipContext(eye, eye.add(look.scale(4.5)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        double best = block.getType() == HitResult.Type.MISS ? 3.0 : Math.min(3.0, eye.distanceTo(block.getLocation()));
        Entity picked = null;
        Vec3 at = null;
        for (Entity e : clientLevel.getAllEntities()) {
            if (e == p || !e.isPickable() || e.isSpectator()) {
                continue;
            }
            var hit = e.getBoundingBox().clip(eye, eye.add(look.scale(3.0)));
            if (hit.isPresent() && eye.distanceTo(hit.get()) <= best) {
                best = eye.distanceTo(hit.get());
                picked = e;
                at = hit.get();
            }
        }
        mc.crosshairPickEntity = picked;
        mc.getEntityRenderDispatcher().crosshairPickEntity = picked;
        mc.hitResult = picked != null ? new EntityHitResult(picked, at) : block;
    }

    // ---- input ----

    private void releaseAllKeys() {
        for (String k : new String[] {"lshift", "lctrl", "mouse.left", "mouse.right", "space"}) {
            key(k, false);
        }
        KeyMapping.releaseAll();
    }

    static InputConstants.Key parseKey(String name) {
        String k = name.toLowerCase(Locale.ROOT);
        return switch (k) {
            case "mouse.left" -> InputConstants.Type.MOUSE.getOrCreate(InputConstants.MOUSE_BUTTON_LEFT);
            case "mouse.right" -> InputConstants.Type.MOUSE.getOrCreate(InputConstants.MOUSE_BUTTON_RIGHT);
            case "space" -> InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_SPACE);
            case "lshift" -> InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_LSHIFT);
            case "lctrl" -> InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_LCONTROL);
            case "escape" -> InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_ESCAPE);
            case "backspace" -> InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_BACKSPACE);
            default -> {
                if (k.length() != 1 || !Character.isLetterOrDigit(k.charAt(0))) {
                    throw new IllegalArgumentException("unknown key " + name);
                }
                yield InputConstants.Type.KEYSYM.getOrCreate(Character.toUpperCase(k.charAt(0)));
            }
        };
    }

    /** A key or button goes to the open screen, else to the key mappings; keyboard keys also post InputEvent.Key. */
    public void key(String name, boolean down) {
        InputConstants.Key key = parseKey(name);
        if (mc.getWindow().isHeld(key) == down) {
            return;
        }
        mc.getWindow().setHeld(key, down);
        // Only the GLFW control bit (2) is set, so shift and other modifiers never reach the
        // screen. The scancode passed to keyPressed is always 0.
        int mods = mc.getWindow().isKeyDown(InputConstants.KEY_LCONTROL) ? 2 : 0;
        // Mouse buttons post no InputEvent.MouseButton here, unlike NeoForge.
        if (key.getType() == InputConstants.Type.MOUSE) {
            if (mc.screen != null) {
                if (down) mc.screen.mouseClicked(mouseX, mouseY, key.getValue());
                else mc.screen.mouseReleased(mouseX, mouseY, key.getValue());
            } else if (down) {
                KeyMapping.set(key, true);
                KeyMapping.click(key);
            }
            if (!down) {
                KeyMapping.set(key, false);
            }
            return;
        }
        if (mc.screen != null && down && mc.screen.keyPressed(key.getValue(), 0, mods)) {
            return;
        }
        if (!down) {
            KeyMapping.set(key, false);
        } else if (mc.screen == null) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key.getValue(), down ? InputConstants.PRESS : InputConstants.RELEASE));
    }

    private void scroll(double dy) {
        if (mc.screen != null) {
            mc.screen.mouseScrolled(mouseX, mouseY, 0.0, dy);
        } else {
            NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(dy));
        }
    }

    private void mouse(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (mc.screen != null && mc.getWindow().isHeld(parseKey("mouse.left"))) {
            mc.screen.mouseDragged(x, y, InputConstants.MOUSE_BUTTON_LEFT, dx, dy);
        }
        frames.render();
    }

    private void type(String text) {
        if (mc.screen != null) {
            for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
        }
    }

    /** Use and attack, as Minecraft's handleKeybinds starts them; use repeats every 4 ticks while held. */
    private void handleKeybinds(LocalPlayer player) {
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        while (mc.options.keyAttack.consumeClick()) {
            startAttack();
        }
        boolean used = false;
        while (mc.options.keyUse.consumeClick()) {
            startUseItem(player);
            used = true;
        }
        if (!used && mc.options.keyUse.isDown() && rightClickDelay == 0) {
            startUseItem(player);
        }
    }

    private void startAttack() {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(mc.options.keyAttack, InteractionHand.MAIN_HAND));
        if (event.isCanceled() || !(mc.hitResult instanceof EntityHitResult hit)) {
            return;
        }
        int target = hit.getEntity().getId();
        server.connection.sendToServer(p -> {
            Entity e = level.getEntity(target);
            // The hit always deals 1.0, regardless of the player's attack damage or held item, and
            // no AttackEntityEvent is posted, unlike vanilla and NeoForge attacks.
            if (e != null) e.hurt(level.damageSources().attack("player_attack", p), 1.0F);
        });
    }

    /** Each hand in turn: the event, then an entity use, a block use or an item use; a held item ends the turn. */
    private void startUseItem(LocalPlayer player) {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                    new InputEvent.InteractionKeyMappingTriggered(mc.options.keyUse, hand));
            if (event.isCanceled()) {
                return;
            }
            if (mc.hitResult instanceof EntityHitResult eh) {
                int target = eh.getEntity().getId();
                server.connection.sendToServer(p -> {
                    Entity e = level.getEntity(target);
                    // Only interact is called. Vanilla tries interactAt first, and NeoForge posts
                    // PlayerInteractEvent.EntityInteract, which this does not.
                    if (e != null) e.interact(p, hand);
                });
                return;
            }
            BlockHitResult block = mc.hitResult instanceof BlockHitResult bh && bh.getType() == HitResult.Type.BLOCK ? bh : null;
            boolean holding = !player.getItemInHand(hand).isEmpty();
            server.connection.sendToServer(p -> {
                if ((block == null || !useItemOn(p, hand, block)) && holding) {
                    NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand));
                }
            });
            if (holding) {
                return;
            }
        }
    }

    /** Server side of a right click on a block: unless cancelled, a held block item is placed against the face. */
    private boolean useItemOn(ServerPlayer p, InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, hit.getBlockPos())).isCanceled()) {
            return true;
        }
        ItemStack stack = p.getItemInHand(hand);
        BlockPos at = hit.getBlockPos().relative(hit.getDirection());
        // Placement needs air, whereas vanilla also places into replaceable blocks and checks
        // whether the block can survive there.
        if (!(stack.getItem() instanceof BlockItem item) || p.isSpectator() || !level.getBlockState(at).isAir()) {
            return false;
        }
        // Flag 3 is Block.UPDATE_ALL: neighbour updates plus a send to clients.
        level.setBlock(at, item.getBlock().defaultBlockState(), 3);
        if (!p.isCreative()) {
            stack.shrink(1);
        }
        return true;
    }

    // ---- looking ----

    private void screen() {
        if (mc.screen == null) {
            out.accept("no screen");
            return;
        }
        out.accept("screen \"" + mc.screen.getTitle().getString() + "\" " + mc.screen.getClass().getSimpleName()
                + " " + mc.screen.width + "x" + mc.screen.height);
        for (AbstractWidget w : mc.screen.children()) {
            out.accept("  " + w);
        }
    }

    private void creative() {
        for (var holder : BuiltInRegistries.CREATIVE_MODE_TAB.holders()) {
            CreativeModeTab tab = holder.value();
            out.accept("tab " + holder.key().location() + " \"" + tab.getDisplayName().getString() + "\" icon "
                    + tab.getIconItem());
            for (ItemStack stack : tab.getDisplayItems()) {
                out.accept("  " + stack.getItem() + " x" + stack.getCount() + " (stacks to "
                        + stack.getItem().getDefaultMaxStackSize() + ")");
            }
        }
    }

    // ---- for commands ----

    Entity target(String name) {
        if (name.matches("\\d+")) {
            Entity e = level.getEntity(Integer.parseInt(name));
            if (e == null) throw new IllegalArgumentException("no entity " + name);
            return e;
        }
        return player(name);
    }

    static Block block(String id) {
        Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (b == null) throw new IllegalArgumentException("unknown block " + id);
        return b;
    }

    static Item item(String id) {
        Item i = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (i == null) throw new IllegalArgumentException("unknown item " + id);
        return i;
    }

    static EntityType<?> entityType(String id) {
        EntityType<?> t = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id));
        if (t == null) throw new IllegalArgumentException("unknown entity " + id);
        return t;
    }

    DamageSource damage(String type, Vec3 at) {
        var holder = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse(type)));
        return at == null ? new DamageSource(holder) : new DamageSource(holder, at);
    }

}
