// Stand-in for Minecraft's MultiBufferSource: each vertex is recorded by render type, and batches are kept when flushed. Written for this project, not the original.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                  float nx, float ny, float nz) {
    }

    /** A label drawn in the world, such as a name tag, at its transformed position. */
    record Label(String text, float x, float y, float z) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> pending = new LinkedHashMap<>();
        private final List<Map.Entry<RenderType, List<Vertex>>> drawn = new ArrayList<>();
        private final List<Label> labels = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Unlike Minecraft, which draws its missing-texture image instead, this stub throws
            // when the texture file is not found on the classpath.
            String path = "assets/" + type.texture().getNamespace() + "/" + type.texture().getPath();
            if (BufferSource.class.getClassLoader().getResource(path) == null) {
                throw new IllegalStateException("Missing texture " + type.texture());
            }
            return new Recorder(pending.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        public void addLabel(Label label) {
            labels.add(label);
        }

        /**
         * Nothing is drawn: each non-empty batch is copied into drawn for takeDrawn, and empty
         * batches are dropped.
         */
        public void endBatch() {
            pending.forEach((type, vertices) -> {
                if (!vertices.isEmpty()) drawn.add(Map.entry(type, List.copyOf(vertices)));
            });
            pending.clear();
        }

        /** Everything flushed since the last call, in draw order. */
        public List<Map.Entry<RenderType, List<Vertex>>> takeDrawn() {
            List<Map.Entry<RenderType, List<Vertex>>> out = new ArrayList<>(drawn);
            drawn.clear();
            return out;
        }

        public List<Label> takeLabels() {
            List<Label> out = new ArrayList<>(labels);
            labels.clear();
            return out;
        }
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> out;
        private float x, y, z, u, v, nx, ny, nz;
        private int color = -1, overlay, light;
        private boolean open;

        Recorder(List<Vertex> out) {
            this.out = out;
        }

        private void finish() {
            if (open) out.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
            open = false;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            finish();
            this.x = x;
            this.y = y;
            this.z = z;
            open = true;
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            color = argb;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            this.light = light;
            return this;
        }

        /** The normal is a vertex's last element, so it completes the vertex. */
        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            finish();
            return this;
        }
    }
}
