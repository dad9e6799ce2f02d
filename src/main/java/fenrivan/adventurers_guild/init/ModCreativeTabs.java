/*
 * Sets up the mod's creative inventory tab in an advguild creative-tab register. The tab's icon
 * and its only listed entry are both the guildmaster spawn egg.
 */
package fenrivan.adventurers_guild.init;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "advguild");

    /**
     * The icon and display lambdas call get() only when the tab is built or shown, not when this
     * class loads.
     */
    public static final Supplier<CreativeModeTab> GUILD_TAB = CREATIVE_MODE_TABS.register("guild_tab", () ->
            CreativeModeTab.builder()
                    .title(Component.literal("Гильдия Авантюристов"))
                    .icon(() -> new ItemStack(ModItems.GUILDMASTER_SPAWN_EGG.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.GUILDMASTER_SPAWN_EGG.get());
                    })
                    .build());

    /**
     * Empty; calling it only makes this class load, which runs the static registration above.
     */
    public static void register() {}
}
