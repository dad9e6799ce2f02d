// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a baked model layer.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
