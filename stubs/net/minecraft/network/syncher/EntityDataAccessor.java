// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: the key of one synced entity value.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
}
