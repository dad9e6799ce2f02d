// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the integrated server with one level, its commands, village pools, players and ticks.
package net.minecraft.server;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    public static final List<String> VILLAGE_BIOMES = List.of("plains", "desert", "savanna", "snowy", "taiga");

    private final ServerLevel level = new ServerLevel();
    private final Commands commands = new Commands();
    private final Registry<StructureTemplatePool> templatePools = new Registry<>(Registries.TEMPLATE_POOL);
    private final RegistryAccess registryAccess = new RegistryAccess(List.of(templatePools));

    public MinecraftServer() {
        // Each vanilla village house pool, with one house of its own standing in for the vanilla ones.
        Holder<StructureProcessorList> noProcessors = Holder.direct(new StructureProcessorList(List.of()));
        for (String biome : VILLAGE_BIOMES) {
            String house = "minecraft:village/" + biome + "/houses/" + biome + "_small_house_1";
            StructurePoolElement element = StructurePoolElement.legacy(house, noProcessors).apply(StructureTemplatePool.Projection.RIGID);
            // Each pool here holds one element of weight 2; Minecraft's house pools list many
            // houses.
            templatePools.register(poolId(biome), new StructureTemplatePool(List.of(Pair.of(element, 2))));
        }
    }

    public static ResourceLocation poolId(String biome) {
        return ResourceLocation.withDefaultNamespace("village/" + biome + "/houses");
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel overworld() { return level; }
    public Commands getCommands() { return commands; }

    /** The server console: no entity, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, level, Vec3.ZERO, 4);
    }

    /** A player joins at the world spawn; being the one at this client's keyboard, it becomes the client's player. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Minecraft.getInstance().player = player;
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == player) {
            minecraft.setScreen(null);
            minecraft.player = null;
        }
    }

    /** One server tick: the day advances, each player ticks, and every other living entity runs its AI. */
    public void tickServer() {
        // Day time advances on every tick here, regardless of the daylight-cycle game rule, and
        // game time does not advance at all.
        level.setDayTime(level.getDayTime() + 1);
        for (Entity entity : List.copyOf(level.getEntities())) {
            entity.tickCount++;
            if (entity instanceof Player player) {
                // Only the Post event is posted; Minecraft posts PlayerTickEvent.Pre before the
                // player's tick and Post after it.
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            } else if (entity instanceof LivingEntity living) {
                // Only aiStep runs here; Minecraft calls tick, which does more than aiStep.
                living.aiStep();
            }
        }
    }
}
