// Stand-in for Minecraft 26.2's EntityTypes: the types the mod names, and a few the host spawns, sized as in the game.
package net.minecraft.world.entity;

public final class EntityTypes {
    public static final EntityType PLAYER = new EntityType("player", 0.6f, 1.8f);
    public static final EntityType ZOMBIE = new EntityType("zombie", 0.6f, 1.95f);
    public static final EntityType CREEPER = new EntityType("creeper", 0.6f, 1.7f);
    public static final EntityType GUARDIAN = new EntityType("guardian", 0.85f, 0.85f);
    public static final EntityType BLAZE = new EntityType("blaze", 0.6f, 1.8f);
    public static final EntityType ALLAY = new EntityType("allay", 0.35f, 0.6f);
    public static final EntityType GLOW_SQUID = new EntityType("glow_squid", 0.8f, 0.8f);
    public static final EntityType END_CRYSTAL = new EntityType("end_crystal", 2f, 2f);
    public static final EntityType FIREBALL = new EntityType("fireball", 1f, 1f);
    public static final EntityType SMALL_FIREBALL = new EntityType("small_fireball", 0.3125f, 0.3125f);
    public static final EntityType DRAGON_FIREBALL = new EntityType("dragon_fireball", 1f, 1f);
    public static final EntityType WITHER_SKULL = new EntityType("wither_skull", 0.3125f, 0.3125f);
    public static final EntityType SHULKER_BULLET = new EntityType("shulker_bullet", 0.3125f, 0.3125f);
    public static final EntityType SPECTRAL_ARROW = new EntityType("spectral_arrow", 0.5f, 0.5f);
    public static final EntityType ARROW = new EntityType("arrow", 0.5f, 0.5f);
    /**
     * Fixed at 0.52 here; in the game a magma cube's box scales with its size.
     */
    public static final EntityType MAGMA_CUBE = new EntityType("magma_cube", 0.52f, 0.52f);
    public static final EntityType VEX = new EntityType("vex", 0.4f, 0.8f);

    private EntityTypes() {}
}
