/*
 * Renders the guildmaster on the client with the vanilla villager model and texture and a shadow
 * radius of 0.5. It adds one layer that reads the synced anger state from the entity and draws an
 * iron sword only while the guildmaster is angry.
 */
package fenrivan.adventurers_guild.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GuildmasterRenderer extends MobRenderer<GuildmasterEntity, VillagerModel<GuildmasterEntity>> {
    
    /**
     * Vanilla's plain villager texture, returned for every guildmaster regardless of its state.
     */
    private static final ResourceLocation TEXTURE = 
        ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    
    public GuildmasterRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(context.bakeLayer(ModelLayers.VILLAGER)), 0.5f);
        // Without this layer, the entity never shows a sword, even when angry.
        this.addLayer(new HeldItemLayer(this));
    }
    
    @Override
    public ResourceLocation getTextureLocation(GuildmasterEntity entity) {
        return TEXTURE;
    }

    // Draws an iron sword while the guildmaster is angry
    private static class HeldItemLayer extends RenderLayer<GuildmasterEntity, VillagerModel<GuildmasterEntity>> {
        
        public HeldItemLayer(GuildmasterRenderer parent) {
            super(parent);
        }
        
        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource,
                           int packedLight, GuildmasterEntity entity, float limbSwing, float limbSwingAmount,
                           float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            
            if (entity.isAngry()) {
                ItemStack stack = new ItemStack(Items.IRON_SWORD);
                if (!stack.isEmpty()) {
                    // Push and pop keep the sword's offset, scale and rotation from leaking into
                    // rendering that follows.
                    poseStack.pushPose();
                    // Moves the sword relative to the model, shrinks it to 0.625 size and tips it
                    // 225 degrees around the X axis.
                    poseStack.translate(0, 0.3, -0.35);
                    poseStack.scale(0.625f, 0.625f, 0.625f);
                    poseStack.mulPose(Axis.XP.rotationDegrees(225));
                    // Draws into the client's shared buffer source rather than the bufferSource
                    // passed in, using the entity's light level and no overlay; the final 0 is the
                    // seed.
                    Minecraft.getInstance().getItemRenderer().renderStatic(
                        stack,
                        ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                        packedLight,
                        OverlayTexture.NO_OVERLAY,
                        poseStack,
                        Minecraft.getInstance().renderBuffers().bufferSource(),
                        entity.level(),
                        0
                    );
                    poseStack.popPose();
                }
            }
        }
    }
}
