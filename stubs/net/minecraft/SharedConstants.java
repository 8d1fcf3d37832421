// Stand-in for Minecraft 1.21.1.
package net.minecraft;

public final class SharedConstants {
    public static final int TICKS_PER_SECOND = 20;
}
