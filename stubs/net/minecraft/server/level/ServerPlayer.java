// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the server's player, whose chat lines are printed and whose actions the game drives.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void sendSystemMessage(Component message) {
        // Prints the text to standard output with § formatting codes stripped, unlike Minecraft,
        // which sends the message to the player's client.
        System.out.println("[chat] " + message.getString().replaceAll("§.", ""));
    }

    /** The owner of a singleplayer world with cheats is an operator (level 4). */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), position(), 4);
    }

    public void attack(Entity target, float damage) {
        if (target instanceof LivingEntity living) living.hurt(new DamageSource(this), damage);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    public void destroyBlock(BlockPos pos, BlockState state) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, this));
    }
}
