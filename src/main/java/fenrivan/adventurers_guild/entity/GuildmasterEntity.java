/*
 * Defines a persistent, randomly named quest-giving NPC and its anger behaviour. Right-clicking it
 * on the server gathers offered, in-progress and completed quests from QuestManager, encodes them
 * with Gson and sends them to the player in one payload. Being hit by a living attacker starts a
 * 400-tick countdown in synced data. aiStep counts it down and can end it early, canAttack allows
 * combat only while it runs, and the sound getters switch from villager to pillager sounds for its
 * duration.
 */
package fenrivan.adventurers_guild.entity;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import fenrivan.adventurers_guild.network.OpenGuildmasterGuiPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Quest-giving NPC that stays neutral until hit; it only attacks while its anger time is above zero.
 * The anger time is synced entity data, so clients draw the angry guildmaster too.
 */
public class GuildmasterEntity extends PathfinderMob {
    
    /**
     * One entry is picked at random in finalizeSpawn for a guildmaster that has no custom name.
     */
    private static final String[] NAMES = {"Kevin", "Гром", "Копатель", "Капитан", "Следопыт", "Мастер"};
    /**
     * Remaining anger ticks, where any value above zero means angry. It starts at 0 through
     * defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> DATA_ANGRY_TIME = SynchedEntityData.defineId(GuildmasterEntity.class, EntityDataSerializers.INT);
    private LivingEntity lastHurtBy;
    
    public GuildmasterEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this keeps the NPC from despawning.
        this.setPersistenceRequired();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ANGRY_TIME, 0);
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 50.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.3D)
            .add(Attributes.ATTACK_DAMAGE, 8.0D)
            .add(Attributes.FOLLOW_RANGE, 32.0D)
            .add(Attributes.ARMOR, 4.0D);
    }
    
    @Override
    protected void registerGoals() {
        // Lower priority numbers win. The melee and player-targeting goals exist from spawn, but
        // combat also depends on the canAttack override below, which requires anger.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, true));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers(GuildmasterEntity.class));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.6D));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }
    
    @Override
    public void aiStep() {
        super.aiStep();
        
        // The anger time drops by one per tick on the server; at 20 ticks a second the check below
        // runs once a second.
        if (!this.level().isClientSide() && this.isAngry()) {
            // Counts down from the value set in hurt; once it reaches 0, isAngry turns false and
            // this branch stops running.
            this.setAngry(this.entityData.get(DATA_ANGRY_TIME) - 1);
            // Once a second, calm down if the target is gone or out of range
            if (this.entityData.get(DATA_ANGRY_TIME) % 20 == 0) {
                LivingEntity target = this.getTarget();
                // Comparing squared distance avoids a square root, and 32 blocks matches
                // FOLLOW_RANGE. Because 400 is a multiple of 20, the checks fall at 380, 360 and
                // so on, with a last one at 0.
                if (target == null || !target.isAlive() || target.distanceToSqr(this) > 32.0 * 32.0) {
                    this.setAngry(0);
                    this.setTarget(null);
                }
            }
        }
    }
    
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any living attacker, mob or player, resets anger to 400 ticks, which is 20 seconds at 20
        // ticks a second, but only a player is set as the target here. This runs before
        // super.hurt, so anger is set even when super.hurt returns false.
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtBy = attacker;
            this.setAngry(400);
            if (attacker instanceof Player) {
                this.setTarget(attacker);
            }
        }
        return super.hurt(source, amount);
    }
    
    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Cleared after death so the synced value drops and clients stop drawing the angry sword.
        this.setAngry(0);
    }
    
    public boolean isAngry() {
        return this.entityData.get(DATA_ANGRY_TIME) > 0;
    }
    
    public void setAngry(int time) {
        this.entityData.set(DATA_ANGRY_TIME, time);
    }
    
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        // An existing custom name is kept; otherwise a random name from NAMES is shown above the
        // head.
        if (!this.hasCustomName()) {
            String name = NAMES[this.random.nextInt(NAMES.length)];
            this.setCustomName(Component.literal(name));
            this.setCustomNameVisible(true);
        }
        return data;
    }
    
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }
    
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the server builds the quest lists, and only for the main hand, since an interaction
        // is offered once per hand.
        if (!this.level().isClientSide() && hand == InteractionHand.MAIN_HAND) {
            UUID npcUuid = this.getUUID();
            String npcName = this.getName().getString();
            // Records which NPC this player is talking to before the lists are built and sent.
            QuestManager.setInteractingNpc(player.getUUID(), npcUuid);
            long worldDayTime = this.level().getDayTime();
            // nextInt(2) gives 0 or 1, so either 2 or 3 quests are offered.
            List<Quest> available = QuestManager.getRandomAvailableQuests(player, 2 + this.random.nextInt(2), npcName, worldDayTime);
            List<ActiveQuest> inProgress = QuestManager.getActiveQuestsForNpc(player, npcUuid);
            // Completed entries are reduced to their Quest definitions, while in-progress ones are
            // sent as full ActiveQuest records.
            List<Quest> completed = QuestManager.getCompletedQuestsForNpc(player, npcUuid).stream()
                .map(ActiveQuest::quest)
                .collect(Collectors.toList());
            String availableJson = new Gson().toJson(available);
            String activeJson = new Gson().toJson(inProgress);
            String completedJson = new Gson().toJson(completed);
            long dailyResetTicks = QuestManager.getDailyResetTicks(worldDayTime);
            // Converts ticks until the daily reset into a wall-clock deadline at 50 ms per tick;
            // for example, 1200 ticks adds 60000 ms.
            long dailyResetMs = System.currentTimeMillis() + dailyResetTicks * 50;
            // The cast to ServerPlayer relies on this branch running only on the server side.
            PacketDistributor.sendToPlayer((ServerPlayer) player, new OpenGuildmasterGuiPayload(availableJson, activeJson, completedJson, this.getId(), npcName, dailyResetMs));
            return InteractionResult.SUCCESS;
        }
        // Client-side and off-hand interactions fall through to the default handling.
        return super.mobInteract(player, hand);
    }
    
    @Override
    public boolean canAttack(LivingEntity target) {
        // A calm guildmaster cannot attack anything, whatever target its goals hold.
        return this.isAngry() && super.canAttack(target);
    }
    
    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Steps reuse the villager ambient sound at a low volume of 0.15.
        this.playSound(SoundEvents.VILLAGER_AMBIENT, 0.15F, 1.0F);
    }
    
    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient, hurt and death sounds all switch to pillager sounds while the anger time is
        // above zero.
        return this.isAngry() ? SoundEvents.PILLAGER_AMBIENT : SoundEvents.VILLAGER_AMBIENT;
    }
    
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return this.isAngry() ? SoundEvents.PILLAGER_HURT : SoundEvents.VILLAGER_HURT;
    }
    
    @Override
    protected SoundEvent getDeathSound() {
        return this.isAngry() ? SoundEvents.PILLAGER_DEATH : SoundEvents.VILLAGER_DEATH;
    }
}
