// Stand-in for Minecraft 26.2's LivingEntity: health and the items in its hands.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final ItemStack[] hands = { ItemStack.EMPTY, ItemStack.EMPTY };
    private float health = 20;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    public ItemStack getMainHandItem() { return hands[0]; }
    public ItemStack getOffhandItem() { return hands[1]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    /**
     * Stored as given here; the game clamps health between 0 and the maximum health.
     */
    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }
}
