/*
 * Registers the mod's content with the game registries and connects it to runtime hooks. The four
 * static fields register a neko entity type, its spawn egg, a menu type and a fragment item when
 * the class loads. onInitialize then sets up sounds and the neko's default attributes, adds the
 * egg to the spawn-egg creative tab, and hands every end-of-tick event to NekoLifeCycle.
 */
package local.neko;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class NekoHelper implements ModInitializer {
    public static final String ID = "nekohelper";

    /**
     * The identifier "neko" is used for both the registry entry and the builder's resource key, so
     * the two must stay equal. The hitbox is 0.6 wide and 1.8 tall, with the eye at 1.45.
     */
    public static final EntityType<NekoEntity> NEKO = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        Identifier.fromNamespaceAndPath(ID, "neko"),
        EntityType.Builder.of(NekoEntity::new, MobCategory.CREATURE)
            .sized(0.6F, 1.8F)
            .eyeHeight(1.45F)
            .clientTrackingRange(10)
            .build(ResourceKey.create(Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath(ID, "neko")))
    );

    /**
     * Must stay below NEKO, because static fields initialise in textual order and spawnEgg(NEKO)
     * reads that field.
     */
    public static final Item EGG = Registry.register(
        BuiltInRegistries.ITEM,
        Identifier.fromNamespaceAndPath(ID, "neko_spawn_egg"),
        new SpawnEggItem(new Item.Properties()
            .setId(ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath(ID, "neko_spawn_egg"))).spawnEgg(NEKO))
    );

    public static final MenuType<NekoMenu> MENU = Registry.register(
        BuiltInRegistries.MENU,
        Identifier.fromNamespaceAndPath(ID, "neko"),
        new MenuType<>(NekoMenu::new, FeatureFlags.DEFAULT_FLAGS)
    );

    /**
     * Stacking to 1 keeps each fragment a separate stack carrying its own soul data. Fire
     * resistance keeps the dropped item from burning.
     */
    public static final Item FRAGMENT = Registry.register(
        BuiltInRegistries.ITEM,
        Identifier.fromNamespaceAndPath(ID, "neko_fragment"),
        new Item(new Item.Properties()
            .setId(ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath(ID, "neko_fragment")))
            .stacksTo(1).fireResistant())
    );

    @Override
    public void onInitialize() {
        NekoSounds.initialize();
        // Default attributes must be registered before any NEKO is created.
        FabricDefaultAttributeRegistry.register(NEKO, NekoEntity.attributes());
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS)
            .register(output -> output.accept(EGG));
        // Fires on every server tick; NekoLifeCycle.tick does its own throttling.
        ServerTickEvents.END_SERVER_TICK.register(NekoLifeCycle::tick);
    }
}
