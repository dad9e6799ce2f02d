// Stand-in for Minecraft's net.minecraft.world.entity.Entity: an id, a UUID, a place in a level, a name, synced data and a tick count.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Component customName;
    private boolean removed;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + type.getHeight() * 0.85; }
    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    /**
     * Motion is ignored in this stub, unlike Minecraft, which stores it as the entity's velocity.
     */
    public void setDeltaMovement(Vec3 motion) {}

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Component getName() {
        // Without a custom name this stub gives the registry id as a literal, such as
        // minecraft:zombie, where Minecraft gives the type's translated name.
        return customName != null ? customName : Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    }

    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }
    /**
     * The visibility flag is ignored here; Minecraft keeps it.
     */
    public void setCustomNameVisible(boolean visible) {}

    public boolean isAlive() { return !removed; }

    public void discard() {
        this.removed = true;
        level.getEntities().remove(this);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) System.out.println("[sound] " + sound + " from " + getName().getString());
    }

    protected void playStepSound(BlockPos pos, BlockState state) {}
}
