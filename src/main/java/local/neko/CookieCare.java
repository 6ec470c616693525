/*
 * Heals the helper by eating a cookie from inventory slot 0 at most once every 100 ticks,
 * returning the health to add for the caller to apply. At 18 of 20 health it returns 2, and the
 * cap is 4.
 */
package local.neko;

import net.minecraft.world.Container;
import net.minecraft.world.item.Items;

public final class CookieCare {
	public static final int INTERVAL = 100;
	private int cooldown;

	public float tick(Container inventory, float health, float maxHealth, boolean canCare) {
		if (cooldown > 0) {
			cooldown--;
		}
		// The cooldown counts down before the checks, so it keeps running even on ticks when no
		// care is allowed.
		if (!canCare || health <= 0 || health >= maxHealth || cooldown > 0
				|| !inventory.getItem(0).is(Items.COOKIE)) {
			return 0;
		}
		inventory.removeItem(0, 1);
		inventory.setChanged();
		cooldown = INTERVAL;
		return Math.min(4, maxHealth - health);
	}

	public int cooldown() {
		return cooldown;
	}

	public void restore(int ticks) {
		// Clamps the given value into 0 to INTERVAL.
		cooldown = Math.clamp(ticks, 0, INTERVAL);
	}
}
