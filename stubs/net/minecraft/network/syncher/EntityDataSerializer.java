// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: the kind of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
