/*
 * Checks the guildmaster's temper. A hit angers it, plays a pillager hurt sound, makes it target
 * the attacker and puts an iron sword in its hand. It calms after 400 ticks, when the attacker
 * moves far off, or when the attacker logs out. Held items are read by rendering the entity and
 * listing what the item renderer drew.
 */
package fenrivan.adventurers_guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class GuildmasterTemperTest extends GameFixture {

    @Test
    void aHitAngersItWithPillagerSoundsAndADrawnSwordUntilTheTimerRunsOut() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        // Twenty ticks without provocation leave it with no target and no sword.
        tick(20);
        assertNull(guildmaster.getTarget(), "calm, it attacks nobody");
        assertEquals(List.of(), swordsDrawn(guildmaster));

        // The hurt sound is looked for by name in the captured output.
        String sounds = play(() -> player.attack(guildmaster, 1));
        assertTrue(sounds.contains("entity.pillager.hurt"), sounds);
        assertTrue(guildmaster.isAngry());
        assertEquals(player, guildmaster.getTarget());
        assertEquals(List.of("1 minecraft:iron_sword"), swordsDrawn(guildmaster));

        // Anger lasts exactly 400 ticks from the hit: still angry after 399, calm after one more.
        tick(399);
        assertTrue(guildmaster.isAngry());
        tick(1);
        assertFalse(guildmaster.isAngry());
    }

    @Test
    void itCalmsWhenItsTargetIsFarOrGone() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        play(() -> player.attack(guildmaster, 1));
        // Forty blocks away, twenty ticks are enough for it to drop both its anger and its target.
        player.setPos(player.getX() + 40, player.getY(), player.getZ());
        tick(20);
        assertFalse(guildmaster.isAngry());
        assertNull(guildmaster.getTarget());

        // Moved back to two blocks from it along -Z for a fresh hit.
        player.setPos(guildmaster.getX(), guildmaster.getY(), guildmaster.getZ() - 2);
        play(() -> player.attack(guildmaster, 1));
        ServerPlayer attacker = player;
        // Another player joins before the attacker leaves, so the target disappears while someone
        // stays online; the field now holds the friend.
        player = server.login(attacker.getName().getString() + "_friend");
        server.logout(attacker);
        tick(20);
        assertFalse(guildmaster.isAngry());
    }

    private static List<String> swordsDrawn(GuildmasterEntity guildmaster) {
        EntityRenderer<GuildmasterEntity> renderer = EntityRenderers.create(guildmaster.getType());
        // Cleared first so the list holds only the items drawn for this render.
        mc.getItemRenderer().drawn.clear();
        renderer.render(guildmaster, 0, 0, new PoseStack(), mc.renderBuffers().bufferSource(), 0xF000F0);
        return mc.getItemRenderer().drawn.stream().map(Object::toString).toList();
    }
}
