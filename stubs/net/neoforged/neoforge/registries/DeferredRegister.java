// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister: a mod's entries, put into their registry when its RegisterEvent comes.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new DeferredRegister<>(registryKey, modid);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * Calling this twice adds a second listener here; NeoForge throws instead.
     */
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey() == registryKey) addEntries();
        });
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        Registry<T> registry = BuiltInRegistries.forKey(registryKey);
        entries.forEach((holder, supplier) -> {
            DeferredHolder<T, T> entry = (DeferredHolder<T, T>) holder;
            entry.value = registry.register(holder.id, supplier.get());
        });
    }
}
