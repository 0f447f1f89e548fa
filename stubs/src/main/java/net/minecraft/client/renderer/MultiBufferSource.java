// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (dream_sakura host).
package net.minecraft.client.renderer;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) { return m_109900_(ImmutableMap.of(), builder); }

    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) { return new BufferSource(builder, fixedBuffers); }

    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        protected final Map<RenderType, BufferBuilder> f_109905_;
        protected RenderType lastState;
        protected final Set<BufferBuilder> f_109907_ = new HashSet<>();

        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109904_ = builder; this.f_109905_ = fixedBuffers;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            BufferBuilder builder = getBuilderRaw(renderType);
            if (!Objects.equals(lastState, renderType) || !renderType.m_234326_()) {
                if (lastState != null && !f_109905_.containsKey(lastState)) m_109912_(lastState);
                if (f_109907_.add(builder)) builder.begin(renderType.m_173186_(), renderType.m_110508_(), renderType.name());
                lastState = renderType;
            }
            return builder;
        }

        private BufferBuilder getBuilderRaw(RenderType renderType) { return f_109905_.getOrDefault(renderType, f_109904_); }

        public void m_173043_() {
            if (lastState != null) {
                RenderType last = lastState;
                if (!f_109905_.containsKey(last)) m_109912_(last);
                lastState = null;
            }
        }

        public void m_109911_() {
            if (lastState != null) {
                RenderType last = lastState;
                if (m_6299_(last) == f_109904_) m_109912_(last);
            }
            for (RenderType type : f_109905_.keySet()) m_109912_(type);
        }

        public void m_109912_(RenderType renderType) {
            BufferBuilder builder = getBuilderRaw(renderType);
            boolean isLast = Objects.equals(lastState, renderType);
            if (isLast || builder != f_109904_) {
                if (f_109907_.remove(builder)) {
                    renderType.m_276775_(builder);
                    if (isLast) lastState = null;
                }
            }
        }
    }
}
