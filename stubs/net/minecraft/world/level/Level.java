// Stand-in for Minecraft 1.21.1's Level: a world without blocks that holds entities and records what it shows.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Level {
    /**
     * Fixed to false, so code using this level always takes the server path; Minecraft sets it per
     * side.
     */
    public final boolean isClientSide = false;
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess;
    private final RandomSource random = new RandomSource();
    private final DamageSources damageSources = new DamageSources();

    protected Level(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return damageSources; }
    public RandomSource getRandom() { return random; }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) { return false; }
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).map(type::cast)
            .filter(entity -> entity.getBoundingBox().intersects(box)).toList();
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Posts no ExplosionEvent; NeoForge fires its Start event here, which can cancel the
        // blast.
        Explosion explosion = new Explosion(source, new Vec3(x, y, z), radius);
        explosions.add(explosion);
        return explosion;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    // One game tick: each entity moves by its motion and ticks, then the level's tick ends.
    public void tick() {
        // Only Post events are posted; NeoForge also posts a Pre event before each entity, player
        // and level tick.
        for (Entity entity : List.copyOf(entities)) {
            Vec3 next = entity.position().add(entity.getDeltaMovement());
            entity.setPos(next.x, next.y, next.z);
            entity.tickCount++;
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            if (entity instanceof Player player) { NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)); }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public enum ExplosionInteraction {
        MOB
    }
}
