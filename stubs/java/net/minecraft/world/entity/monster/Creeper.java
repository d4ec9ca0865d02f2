// Stand-in for Minecraft 26.2's Creeper: its fuse swells by the swell direction each tick, up to 30.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {
    private final int maxSwell = 30;
    private int swell;
    private int swellDir = -1;

    public Creeper(Level level) {
        super(EntityTypes.CREEPER, level);
    }

    public int getSwellDir() { return swellDir; }
    public void setSwellDir(int swellDir) { this.swellDir = swellDir; }

    @Override
    public void tick() {
        if (isAlive()) swell = Math.max(0, Math.min(maxSwell, swell + swellDir));
    }
}
