// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: makes and spawns entities of one kind, with its size and attributes.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 1.8F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", null, 0.25F);

    static {
        for (String id : new String[]{"zombie", "skeleton", "creeper", "pillager", "enderman", "blaze"}) {
            // Each of these types makes a bare walking mob 1.95 high, where in Minecraft each has
            // its own entity class and size.
            EntityType.<PathfinderMob>vanilla(id, (type, level) -> new PathfinderMob(type, level) {}, 1.95F);
        }
    }

    private final EntityFactory<T> factory;
    private final float height;
    private AttributeSupplier attributes;

    private EntityType(EntityFactory<T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float height) {
        EntityType<T> type = new EntityType<>(factory, height);
        type.setAttributes(Mob.createMobAttributes().build());
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), type);
    }

    public float getHeight() { return height; }

    public AttributeSupplier getAttributes() {
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + BuiltInRegistries.ENTITY_TYPE.getKey(this));
        return attributes;
    }

    public void setAttributes(AttributeSupplier attributes) { this.attributes = attributes; }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = create(level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level, new DifficultyInstance(), spawnType, null);
        level.addFreshEntity(entity);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float height = 1.0F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped in this stub, unlike Minecraft, where the type keeps it.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /**
         * Only the height is kept and the width is ignored here, while Minecraft keeps both as the
         * type's dimensions.
         */
        public Builder<T> sized(float width, float height) {
            this.height = height;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, height);
        }
    }
}
