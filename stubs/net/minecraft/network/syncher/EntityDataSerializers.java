// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the kinds of synced entity values the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
}
