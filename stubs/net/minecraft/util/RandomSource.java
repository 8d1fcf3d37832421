// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
}
