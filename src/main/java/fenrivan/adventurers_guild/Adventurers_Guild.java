/*
 * Entry point of the mod, which NeoForge builds with the mod's event bus through the @Mod
 * annotation. The constructor attaches the block, entity type and menu registers declared here,
 * plus the item and creative tab registers from the init classes, to that bus. It then runs the
 * item, creative tab and block setup calls, loads quests, and runs the entity setup call, in that
 * order. MODID gives the namespace for every register and the name of the shared logger.
 */
package fenrivan.adventurers_guild;

import fenrivan.adventurers_guild.init.ModBlocks;
import fenrivan.adventurers_guild.init.ModCreativeTabs;
import fenrivan.adventurers_guild.init.ModEntities;
import fenrivan.adventurers_guild.init.ModItems;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("advguild")
public class Adventurers_Guild {
    public static final String MODID = "advguild";

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MODID);
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    /**
     * Entries in a DeferredRegister reach the game registries only once the register is attached
     * to the mod event bus and that bus fires its registration event. That is why all five
     * registers are attached here, in the constructor, before any other setup call runs.
     */
    public Adventurers_Guild(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);

        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        ModItems.register();
        ModCreativeTabs.register();
        ModBlocks.register();

        QuestManager.loadQuests();
        ModEntities.register();
    }
}
