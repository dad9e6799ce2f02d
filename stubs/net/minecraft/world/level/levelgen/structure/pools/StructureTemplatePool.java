// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: a village piece pool, weighted.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StructureTemplatePool {
    private List<Pair<StructurePoolElement, Integer>> rawTemplates;
    /** Each element as many times as its weight, for picking at random. */
    private final List<StructurePoolElement> templates = new ArrayList<>();

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = List.copyOf(rawTemplates);
        for (Pair<StructurePoolElement, Integer> pair : rawTemplates) {
            for (int i = 0; i < pair.getSecond(); i++) templates.add(pair.getFirst());
        }
    }

    public int size() { return templates.size(); }

    @Override
    public String toString() {
        return rawTemplates.stream().map(p -> p.getFirst() + " x" + p.getSecond()).collect(Collectors.joining(", "))
                + " (" + size() + " entries)";
    }

    /**
     * Only RIGID exists in this stub; Minecraft's Projection also has TERRAIN_MATCHING.
     */
    public enum Projection {
        RIGID
    }
}
