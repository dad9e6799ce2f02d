/*
 * Registers the mod's items in an advguild item register; currently the only item is a spawn egg
 * for the guildmaster entity, and register() is empty, so calling it only makes the class load.
 */
package fenrivan.adventurers_guild.init;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "advguild");

    public static final Supplier<Item> GUILDMASTER_SPAWN_EGG =
            ITEMS.register("guildmaster_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            ModEntities.GUILDMASTER,
                            0x0000FF,
                            0xFF0000,
                            new Item.Properties()));

    public static void register() {
        // Предметы регистрируются через ITEMS.register выше
    }
}
