// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a named player with an inventory, an interaction reach and item drops.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // As on an offline server, the UUID follows from the name, so the same name comes back as the same player.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    /** The reach is 3 blocks, plus the buffer the caller allows. */
    public boolean canInteractWithEntity(Entity entity, double buffer) {
        double reach = 3.0 + buffer;
        return entity.level() == level() && distanceToSqr(entity) <= reach * reach;
    }

    /** The stack lands as an item entity at the player's place. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public abstract void sendSystemMessage(Component message);
}
