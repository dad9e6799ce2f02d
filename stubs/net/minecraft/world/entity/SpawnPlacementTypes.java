// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementTypes: where natural spawns may stand.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    String ON_GROUND = "on_ground";
}
