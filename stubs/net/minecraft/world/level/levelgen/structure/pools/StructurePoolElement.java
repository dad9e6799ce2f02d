// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement: one structure template in a pool.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * A concrete record here; Minecraft's StructurePoolElement is an abstract class.
 */
public record StructurePoolElement(String location, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection) {
    public static Function<StructureTemplatePool.Projection, StructurePoolElement> legacy(String location, Holder<StructureProcessorList> processors) {
        return projection -> new StructurePoolElement(location, processors, projection);
    }

    @Override
    public String toString() { return location; }
}
