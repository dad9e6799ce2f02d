// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor: a server-side level handed to finalizeSpawn.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
