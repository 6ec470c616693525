// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

/** A creative tab's items. */
public class CreativeModeTab {
    public final List<ItemStack> items = new ArrayList<>();

    public interface Output {
        void accept(net.minecraft.world.item.Item item);
    }
}
