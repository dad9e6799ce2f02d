// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a kind of block, known by its registry key.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public Holder.Reference<Block> builtInRegistryHolder() {
        return new Holder.Reference<>(ResourceKey.create(Registries.BLOCK, BuiltInRegistries.BLOCK.getKey(this)), this);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
