// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the server's data-driven registries, by key.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final List<Registry<?>> registries;

    public RegistryAccess(List<Registry<?>> registries) {
        this.registries = registries;
    }

    /**
     * Matches keys by identity, unlike Minecraft's lookup by equal key.
     */
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return registries.stream().filter(r -> r.key() == key).map(r -> (Registry<E>) r).findFirst();
    }
}
