// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: where draw calls put their vertices.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {}
}
