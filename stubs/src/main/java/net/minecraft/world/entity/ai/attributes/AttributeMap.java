// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues().forEach((attribute, base) -> {
            var instance = new AttributeInstance(attribute, changed -> {});
            instance.setBaseValue(base);
            instances.put(attribute, instance);
        });
    }

    /** Null when the entity type does not have this attribute. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        var instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("No attribute " + attribute.value().name());
        return instance.getValue();
    }
}
