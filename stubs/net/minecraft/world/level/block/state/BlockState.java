// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block as placed.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
}
