package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.power.effect.ForcefieldManager;
import com.alrotia.yoyleite.power.effect.HandPositions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * World-space power effects:
 *  - the revive orb over a player being revived, in the revive colour;
 *  - the force field, a flat square facing where the caster looks;
 *  - the orb around a telekinetically held entity, sized by its bounding box;
 *  - the beam, a camera-facing ribbon from each hand to the beam end, in the
 *    Source's colour.
 */
@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class PowerWorldRenderer {
    private PowerWorldRenderer() {
    }

    private static final ResourceLocation WHITE = Yoyleite.id("textures/entity/white.png");
    private static final ResourceLocation ORB = Yoyleite.id("textures/entity/orb.png");

    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent event) {
        // This event fires for several stages; effects draw once, after entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            return;
        }
        // Partial tick interpolates positions between ticks so effects don't stutter.
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        // Shared buffer source; everything queued below is flushed by endBatch at the end.
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Matrix taken once; every position passed on is made camera-relative by subtracting the
        // camera position.
        Matrix4f mat = pose.last().pose();

        for (AbstractClientPlayer player : level.players()) {
            if (player.isInvisible()) {
                continue; //invisible players show no power effects
            }
            PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER);

            if (data.reviveTicks() > 0) {
                // Orb sits at the player's mid-height, camera-relative.
                Vec3 pos = player.getPosition(pt).add(0, player.getBbHeight() * 0.5, 0).subtract(camera);
                renderOrb(pose, buffers, pos, event, 0xFF000000 | data.reviveColour(), 0.7f);
            }

            PowerTab tab = data.active();
            if (tab == null) {
                continue;
            }

            //Force field: alpha scales with the remaining field health.
            if (data.hasField()) {
                Vec3 centre = ForcefieldManager.center(player).subtract(camera);
                float fill = (float) data.fieldHealth() / Math.max(1, data.fieldMax());
                // Alpha ranges 40 to 120: full field 120, half 80, empty 40.
                int alpha = 40 + (int) (80 * fill);
                renderShield(buffers, mat, centre, player.getLookAngle(), (alpha << 24) | tab.colour());
            }

            //Held entity: orb sized from its bounding box.
            if (data.heldEntityId() >= 0
                    && data.isCasting() && data.castingIndex() == Abilities.indexOf(Abilities.TELEKINESIS)) {
                Entity held = level.getEntity(data.heldEntityId());
                if (held != null) {
                    Vec3 pos = held.getPosition(pt).add(0, held.getBbHeight() * 0.5, 0).subtract(camera);
                    // E.g. a 0.6 x 1.8 box: max(0.48, 1.08) = 1.08; never below 0.7.
                    float scale = Math.max(held.getBbWidth() * 0.8f, held.getBbHeight() * 0.6f);
                    renderOrb(pose, buffers, pos, event, 0xFF000000 | tab.colour(), Math.max(scale, 0.7f));
                }
            }

            //Beam: one ribbon from each hand to the beam end.
            if (data.isCasting() && data.castingIndex() == Abilities.indexOf(Abilities.BEAM) && data.beamEnd() != null) {
                Vec3 eye = player.getEyePosition(pt);
                Vec3 look = player.getLookAngle();
                Vec3 end = data.beamEnd();
                renderBeam(buffers, mat, HandPositions.right(eye, look), end, camera, tab.colour());
                renderBeam(buffers, mat, HandPositions.left(eye, look), end, camera, tab.colour());
            }
        }
        // Flushes all queued effect geometry for this frame.
        buffers.endBatch();
    }

    /**
     * Force field: a flat square centred on {@code centre}, perpendicular to
     * {@code forward}, drawn on both faces.
     */
    private static void renderShield(MultiBufferSource buffers, Matrix4f mat, Vec3 centre, Vec3 forward, int argb) {
        Vec3 axis = forward.normalize();
        // Looking nearly straight up or down, crossing with world up would give an almost zero
        // vector, so world X is used.
        Vec3 up = Math.abs(axis.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = axis.cross(up).normalize();
        // right and top are perpendicular to the look axis; the square is 3.2 across (half 1.6).
        Vec3 top = axis.cross(right).normalize();
        double half = ForcefieldManager.HALF;
        Vec3 a = centre.add(right.scale(-half)).add(top.scale(-half));
        Vec3 b = centre.add(right.scale(half)).add(top.scale(-half));
        Vec3 c = centre.add(right.scale(half)).add(top.scale(half));
        Vec3 d = centre.add(right.scale(-half)).add(top.scale(half));

        VertexConsumer glass = buffers.getBuffer(RenderType.entityTranslucentEmissive(WHITE));
        RenderGeom.quad(glass, mat, a, b, c, d, (float) axis.x, (float) axis.y, (float) axis.z, argb);
        // Same corners in reverse order with the opposite normal so the back face shows too.
        RenderGeom.quad(glass, mat, a, d, c, b, (float) -axis.x, (float) -axis.y, (float) -axis.z, argb);
    }

    /**
     * A camera-facing spinning orb at a position relative to the camera: the orb
     * sprite in the given colour with a smaller bright core on top.
     */
    private static void renderOrb(PoseStack pose, MultiBufferSource buffers, Vec3 pos,
                           RenderLevelStageEvent event, int argb, float size) {
        // E.g. 1500 ms into the cycle gives 90 degrees.
        float angle = (System.currentTimeMillis() % 6_000L) / 6_000.0f * 360.0f; //one turn every six seconds
        pose.pushPose();
        pose.translate(pos.x, pos.y, pos.z);
        // Order matters: camera rotation, then a half turn about Y, then the spin about Z, so the
        // spin stays in the billboard's plane.
        pose.mulPose(event.getCamera().rotation());
        pose.mulPose(Axis.YP.rotationDegrees(180.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(angle));
        Matrix4f mat = pose.last().pose();

        VertexConsumer sprite = buffers.getBuffer(RenderType.entityTranslucentEmissive(ORB));
        orbQuad(sprite, mat, size, argb);
        VertexConsumer solid = buffers.getBuffer(RenderType.entityTranslucentEmissive(WHITE));
        int w = GlowColours.tint(argb, 1.0f);
        // Core alpha fixed at 0xC0; only the tinted RGB of argb is kept.
        orbQuad(solid, mat, size * 0.55f, 0xC0000000 | (w & 0xFFFFFF));
        pose.popPose();
    }

    /** Square billboard of half-size {@code half} with full UVs, fullbright. */
    private static void orbQuad(VertexConsumer buf, Matrix4f mat, float half, int argb) {
        buf.addVertex(mat, -half, -half, 0.0F).setColor(argb).setUv(0.0F, 1.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 1.0F, 0.0F);
        buf.addVertex(mat, half, -half, 0.0F).setColor(argb).setUv(1.0F, 1.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 1.0F, 0.0F);
        buf.addVertex(mat, half, half, 0.0F).setColor(argb).setUv(1.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 1.0F, 0.0F);
        buf.addVertex(mat, -half, half, 0.0F).setColor(argb).setUv(0.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0.0F, 1.0F, 0.0F);
    }

    /** Camera-facing beam between two world points: a faint wide halo and a bright narrow core. */
    private static void renderBeam(MultiBufferSource buffers, Matrix4f mat, Vec3 from, Vec3 to,
                            Vec3 camera, int argb) {
        Vec3 delta = to.subtract(from);
        double len = delta.length();
        // A near-zero length would divide by zero when normalising.
        if (len < 1e-4) {
            return;
        }
        Vec3 dir = delta.scale(1.0 / len);
        Vec3 mid = from.add(delta.scale(0.5));
        Vec3 toCam = camera.subtract(mid); //from the beam's midpoint towards the camera
        // With the camera at the midpoint there is no direction to face.
        if (toCam.lengthSqr() < 1e-6) {
            return;
        }
        // Perpendicular to both the beam and the view line, so the ribbon's width faces the
        // camera.
        Vec3 side = dir.cross(toCam).normalize();

        VertexConsumer buf = buffers.getBuffer(RenderType.entityTranslucentEmissive(WHITE));
        float glow = 0.30f;
        //Faint wide halo, then a bright narrow core on top.
        ribbon(buf, mat, from, to, side, glow, 0x50000000 | (argb & 0xFFFFFF), camera);
        ribbon(buf, mat, from, to, side, 0.11f, GlowColours.tint(argb, 1.0f), camera);
    }

    private static void ribbon(VertexConsumer buf, Matrix4f mat, Vec3 from, Vec3 to,
                        Vec3 side, float half, int argb, Vec3 camera) {
        // Corners are made camera-relative here; renderShield instead receives an already relative
        // centre.
        Vec3 a = from.add(side.scale(-half)).subtract(camera);
        Vec3 b = from.add(side.scale(half)).subtract(camera);
        Vec3 c = to.add(side.scale(half)).subtract(camera);
        Vec3 d = to.add(side.scale(-half)).subtract(camera);
        float nx = (float) side.x, ny = (float) side.y, nz = (float) side.z;
        RenderGeom.quad(buf, mat, a, b, c, d, nx, ny, nz, argb);
        RenderGeom.quad(buf, mat, a, d, c, b, nx, ny, nz, argb); //both faces: the beam reads from any angle
    }

}
