// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** An item kind: its default components (max stack, durability, tool, armor slot, modifiers). */
public class Item {
    private final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> key;

    public Item(Properties properties) {
        components = Map.copyOf(properties.components);
        key = properties.key;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** Called after this item hit a target. */
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    @Override
    public String toString() {
        return key == null ? "item" : key.location().toString();
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private ResourceKey<Item> key;
        EntityType<?> spawnEgg;

        public Properties setId(ResourceKey<Item> key) {
            this.key = key;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int damage) {
            return stacksTo(1).component(DataComponents.MAX_DAMAGE, damage);
        }

        /**
         * Sets nothing in this stub, unlike the game, where it adds a damage-resistant component
         * so the item survives fire and lava.
         */
        public Properties fireResistant() {
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            spawnEgg = type;
            return this;
        }
    }
}
