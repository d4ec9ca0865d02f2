// Stand-in for Minecraft 26.2's ClientLevel: the entities the host adds (posting NeoForge's join and leave
// events, as NeoForge does), game and day time advanced by tick(), and environment attributes.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final ClientExplosionTracker explosionTracker = new ClientExplosionTracker();
    private final EnvironmentAttributeSystem environmentAttributes;
    private long gameTime, dayTime = 6000;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
        this.environmentAttributes = addEnvironmentAttributeLayers(EnvironmentAttributeSystem.builder()).build();
    }

    private EnvironmentAttributeSystem.Builder addEnvironmentAttributeLayers(EnvironmentAttributeSystem.Builder builder) {
        // The sky darkens from noon (day time 6000) to midnight (18000), 11 levels at most, as in the game.
        return builder.addTimeBasedLayer(EnvironmentAttributes.SKY_LIGHT_LEVEL, level -> {
            double cos = Math.cos((dayTime % 24000 - 6000) / 24000.0 * 2 * Math.PI);
            return level - 11 * Mth.clamp((float) (1 - (cos * 2 + 0.5)), 0f, 1f);
        });
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public EnvironmentAttributeSystem environmentAttributes() { return environmentAttributes; }
    public ClientExplosionTracker explosionTracker() { return explosionTracker; }
    public long getGameTime() { return gameTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public void addEntity(Entity entity) {
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        entity.discard();
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public List<AbstractClientPlayer> players() {
        return entities.stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    /** The entities of the class whose boxes meet the box and that pass the predicate. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && predicate.test(e)).toList();
    }

    public void tick() {
        gameTime++;
        dayTime++;
        List.copyOf(entities).forEach(Entity::tick);
    }
}
