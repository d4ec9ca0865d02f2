// Stand-in for Minecraft 26.2's EntityType: an id and the entity's size.
package net.minecraft.world.entity;

public final class EntityType {
    private final String id;
    private final float width, height;

    public EntityType(String id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public float width() { return width; }
    public float height() { return height; }

    @Override
    public String toString() {
        return id;
    }
}
