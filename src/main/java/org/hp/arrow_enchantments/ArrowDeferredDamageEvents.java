package org.hp.arrow_enchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Damage queued during a level's tick is dealt when that level's tick ends, so nothing is hurt
 * while an impact handler is still running.
 */
@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowDeferredDamageEvents {
    private static final Map<ServerLevel, List<PendingDamage>> PENDING = new WeakHashMap<>();

    private ArrowDeferredDamageEvents() {
    }

    public static void enqueue(ServerLevel level, LivingEntity target, DamageSource source, float amount) {
        PENDING.computeIfAbsent(level, key -> new ArrayList<>()).add(new PendingDamage(target, source, amount));
    }

    /**
     * Queues the bolt's own damage as lightning damage. For example, a bolt of 5 damage takes 5
     * health from its target at the end of the tick.
     */
    public static void enqueueLightning(ServerLevel level, LivingEntity target, LightningBolt lightning) {
        enqueue(level, target, level.damageSources().lightningBolt(), lightning.getDamage());
    }

    /**
     * Only what was queued for the level that ticked is dealt, and only to targets still alive.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        List<PendingDamage> pending = PENDING.remove(level);
        if (pending == null) {
            return;
        }
        for (PendingDamage damage : pending) {
            if (damage.target().isAlive()) {
                damage.target().hurt(damage.source(), damage.amount());
            }
        }
    }

    private record PendingDamage(LivingEntity target, DamageSource source, float amount) {
    }
}
