// Example host: one rendered frame (entities, RenderLevelStageEvent, the first-person arm, the HUD and the open
// screen), printed as what was drawn or saved as a PNG of the GUI. Part of the stand-in, not Minecraft itself.
package examplehost;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaternionf;

/**
 * Renders one frame into recorded buffers. It sets the camera from the LocalPlayer and draws every
 * other entity between an AFTER_SKY and an AFTER_ENTITIES RenderLevelStageEvent. It then posts
 * RenderArmEvent before the right hand, and finally posts the HUD event and draws the open screen
 * into a GuiGraphics. print summarises a Frame batch by batch, and screenshot lays the GUI image
 * over a fixed backdrop. Unlike Minecraft, entities are drawn at full brightness with a partial
 * tick of 1.0 and no culling, and NeoForge's other level stages and RenderGuiEvent.Pre are never
 * posted.
 */
public final class Frames {
    /** What one frame drew: world and hand batches by render type, world labels, and the GUI. Positions are camera-relative, x right, y up, -z ahead. */
    public record Frame(List<Map.Entry<RenderType, List<MultiBufferSource.Vertex>>> world,
                        List<MultiBufferSource.Label> labels,
                        List<Map.Entry<RenderType, List<MultiBufferSource.Vertex>>> hand,
                        GuiGraphics gui) {
    }

    private final Host host;
    private Frame last;

    Frames(Host host) {
        this.host = host;
    }

    public Frame last() {
        return last;
    }

    public Frame render() {
        Minecraft mc = host.mc;
        host.pick();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        buffers.takeDrawn();
        buffers.takeLabels();
        DeltaTracker delta = DeltaTracker.of(1.0F);
        LocalPlayer player = mc.player;
        List<Map.Entry<RenderType, List<MultiBufferSource.Vertex>>> world = List.of();
        List<Map.Entry<RenderType, List<MultiBufferSource.Vertex>>> hand = List.of();
        List<MultiBufferSource.Label> labels = List.of();
        if (player != null && mc.level != null) {
            var dispatcher = mc.getEntityRenderDispatcher();
            dispatcher.camera.setup(player, 1.0F);
            Vec3 cam = dispatcher.camera.getPosition();
            PoseStack pose = new PoseStack();
            pose.mulPose(new Quaternionf(dispatcher.camera.rotation()).conjugate());
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, delta, dispatcher.camera));
            for (Entity e : mc.level.entitiesForRendering()) {
                if (e != mc.getCameraEntity()) {
                    dispatcher.render(e, e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z, e.getYRot(), 1.0F,
                            pose, buffers, LightTexture.FULL_BRIGHT);
                }
            }
            buffers.endBatch();
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, delta, dispatcher.camera));
            buffers.endBatch();
            world = buffers.takeDrawn();
            labels = buffers.takeLabels();
            if (!player.isSpectator()) {
                PoseStack handPose = new PoseStack();
                // The arm sits at a fixed offset, with none of the bobbing or swing transforms
                // that vanilla's item-in-hand renderer applies.
                handPose.translate(0.56F, -0.52F, -0.72F);
                if (!NeoForge.EVENT_BUS.post(new RenderArmEvent(handPose, buffers, LightTexture.FULL_BRIGHT, player, HumanoidArm.RIGHT)).isCanceled()
                        && dispatcher.getRenderer(player) instanceof PlayerRenderer renderer) {
                    renderer.renderRightHand(handPose, buffers, LightTexture.FULL_BRIGHT, player);
                }
                buffers.endBatch();
                hand = buffers.takeDrawn();
            }
        }
        GuiGraphics gui = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        if (player != null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, delta));
        }
        if (mc.screen != null) {
            mc.screen.render(gui, (int) host.mouseX, (int) host.mouseY, 1.0F);
        }
        last = new Frame(world, labels, hand, gui);
        return last;
    }

    public void print(Frame f, Consumer<String> out) {
        out.accept("frame");
        batches("world", f.world(), out);
        for (MultiBufferSource.Label l : f.labels()) {
            out.accept(String.format(Locale.ROOT, "  label \"%s\" at (%.2f, %.2f, %.2f)", l.text(), l.x(), l.y(), l.z()));
        }
        batches("hand", f.hand(), out);
        for (GuiGraphics.Text t : f.gui().texts()) {
            out.accept(String.format(Locale.ROOT, "  gui text \"%s\" at %d,%d #%08X", t.text(), t.x(), t.y(), t.color()));
        }
    }

    private static void batches(String where, List<Map.Entry<RenderType, List<MultiBufferSource.Vertex>>> batches,
                                Consumer<String> out) {
        for (var b : batches) {
            Map<Integer, Integer> colours = new LinkedHashMap<>();
            List<MultiBufferSource.Vertex> v = b.getValue();
            for (int i = 0; i + 3 < v.size(); i += 4) colours.merge(v.get(i).color(), 1, Integer::sum);
            StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "  %s %s %s: %d quads,", where,
                    b.getKey().name(), b.getKey().texture(), v.size() / 4));
            colours.forEach((c, n) -> line.append(String.format(Locale.ROOT, " #%08X x%d", c, n)));
            float[] lo = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] hi = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (MultiBufferSource.Vertex p : v) {
                float[] xyz = {p.x(), p.y(), p.z()};
                for (int i = 0; i < 3; i++) {
                    lo[i] = Math.min(lo[i], xyz[i]);
                    hi[i] = Math.max(hi[i], xyz[i]);
                }
            }
            out.accept(line.append(String.format(Locale.ROOT, " within (%.2f, %.2f, %.2f) to (%.2f, %.2f, %.2f)",
                    lo[0], lo[1], lo[2], hi[0], hi[1], hi[2])).toString());
        }
    }

    /** The open screen over the HUD, on a sky-blue backdrop, as a PNG. */
    public void screenshot(Path file) {
        BufferedImage gui = render().gui().image();
        BufferedImage img = new BufferedImage(gui.getWidth(), gui.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x7FA8D8));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.drawImage(gui, 0, 0, null);
        g.dispose();
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(img, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        host.print("saved a screenshot to " + file);
    }
}
