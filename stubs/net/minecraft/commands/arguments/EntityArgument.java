// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: a player argument, given by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        for (Player player : context.getSource().getLevel().players()) {
            if (player instanceof ServerPlayer serverPlayer && player.getName().getString().equals(playerName)) return serverPlayer;
        }
        throw new CommandSyntaxException("No player was found");
    }
}
