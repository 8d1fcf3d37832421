// Stand-in for Minecraft 1.21.1's LightningBolt: it strikes nothing itself.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(Level level) { super(level); }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public float getDamage() { return 5.0F; }
}
