// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (dream_sakura host): the immediate
// source over one shared builder (the host and the mod use no fixed buffers), batching like the game's.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Objects;

public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder); } // immediate

    VertexConsumer m_6299_(RenderType renderType); // getBuffer

    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        protected RenderType lastState; // the open batch, if any

        protected BufferSource(BufferBuilder builder) { this.f_109904_ = builder; }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            if (!Objects.equals(lastState, renderType)) {
                m_109911_();
                f_109904_.begin(renderType.name());
                lastState = renderType;
            }
            return f_109904_;
        }

        public void m_109911_() { if (lastState != null) m_109912_(lastState); } // endBatch()

        public void m_109912_(RenderType renderType) { // endBatch(type): only the current batch is open
            if (lastState != null && lastState.equals(renderType)) {
                lastState = null;
                renderType.m_276775_(f_109904_);
            }
        }
    }
}
