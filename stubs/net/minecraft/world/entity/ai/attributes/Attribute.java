// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a named entity stat.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
