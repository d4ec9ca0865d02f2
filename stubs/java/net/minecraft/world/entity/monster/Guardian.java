// Stand-in for Minecraft 26.2's Guardian: the target its beam is on.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Guardian extends LivingEntity {
    private LivingEntity activeAttackTarget;

    public Guardian(Level level) {
        super(EntityTypes.GUARDIAN, level);
    }

    public boolean hasActiveAttackTarget() { return activeAttackTarget != null; }
    public LivingEntity getActiveAttackTarget() { return activeAttackTarget; }
    /**
     * This takes the entity; the game's setter takes its id.
     */
    public void setActiveAttackTarget(LivingEntity target) { this.activeAttackTarget = target; }
}
