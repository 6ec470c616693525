/*
 * Grants nekohelper advancements to a helper's owner. award finds the owner online and grants the
 * root advancement before the chosen milestone, both through the criterion "done". checkState
 * derives milestones from level, armor, bag, held items, cookies, hand-holding and sleep and
 * awards all of them on each call; mined awards the mining and ore milestones and then runs
 * checkState. The remaining static methods are predicates on plain values.
 */
package local.neko;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NekoAdvancements {

    /**
     * Each constant maps to the advancement id nekohelper:helper/ followed by its path.
     */
    public enum Milestone {
        COMPANION("a_new_companion"),
        COOKIE("cookie_tax"),
        MINING("get_to_work"),
        DIAMOND("she_found_what"),
        BAG("inventory_full"),
        KILL("bodyguard"),
        OVERKILL("overkill"),
        ARMOR("battle_neko"),
        LEVEL_10("growing_stronger"),
        LEVEL_20("maximum_neko"),
        SKILL("not_today"),
        TOTEM("another_life"),
        DEATH("gone_but_not_forgotten"),
        REVIVE("welcome_back"),
        FINAL_BOSS("the_final_boss"),
        HEAD_PAT("gentle_touch"),
        HANDS("hand_in_hand"),
        SLEEP("sweet_dreams"),
        AFFECTION_10("getting_closer"),
        AFFECTION_25("best_friends"),
        AFFECTION_50("inseparable"),
        EXPANDED_BAG("room_for_more"),
        DUAL_WEAPONS("double_trouble"),
        TORCH("light_the_way"),
        COOKIE_RESERVE("emergency_snacks"),
        EMERALD_ORE("green_payday"),
        ANCIENT_DEBRIS("ancient_treasure");

        public final String path;

        Milestone(String path) {
            this.path = path;
        }

        public Identifier id() {
            return Identifier.fromNamespaceAndPath("nekohelper", "helper/" + path);
        }
    }

    /**
     * Null unless the helper is tame, on the server and has an owner reference; the UUID is looked
     * up among online players, so an offline owner also gives null.
     */
    private static ServerPlayer owner(NekoEntity neko) {
        if (!neko.isTame() || !(neko.level() instanceof ServerLevel level) || neko.getOwnerReference() == null) {
            return null;
        }
        return level.getServer().getPlayerList().getPlayer(neko.getOwnerReference().getUUID());
    }

    /**
     * Does nothing without an online owner; the root is granted first so the tree is unlocked
     * alongside any milestone.
     */
    public static void award(NekoEntity neko, Milestone milestone) {
        ServerPlayer owner = owner(neko);
        if (owner == null) {
            return;
        }
        award(owner, Identifier.fromNamespaceAndPath("nekohelper", "helper/root"));
        award(owner, milestone.id());
    }

    /**
     * Ids the server has no advancement for are skipped.
     */
    private static void award(ServerPlayer owner, Identifier id) {
        AdvancementHolder advancement = owner.level().getServer().getAdvancements().get(id);
        if (advancement != null) {
            owner.getAdvancements().award(advancement, "done");
        }
    }

    /**
     * COMPANION is always included. BAG needs at least 9 slots and every slot non-empty, so a
     * smaller bag never qualifies. ARMOR needs an armor value of at least 20 and four non-empty
     * armor items.
     */
    static EnumSet<Milestone> stateMilestones(int level, int armor, List<ItemStack> armorItems, Container bag, ItemStack offhand) {
        EnumSet<Milestone> result = EnumSet.of(Milestone.COMPANION);
        if (level >= 10) {result.add(Milestone.LEVEL_10);}
        if (level >= 20) {result.add(Milestone.LEVEL_20);}
        boolean full = bag.getContainerSize() >= 9;
        for (int slot = 0; slot < bag.getContainerSize(); slot++) {full &= !bag.getItem(slot).isEmpty();}
        if (full) {result.add(Milestone.BAG);}
        if (armor >= 20 && armorItems.size() == 4 && armorItems.stream().noneMatch(ItemStack::isEmpty)) {
            result.add(Milestone.ARMOR);
        }
        // Expects the armor list in head, chest, legs, feet order, and a full totem reserve in the
        // offhand.
        if (level >= 20 && armorItems.size() == 4
                && armorItems.get(0).is(Items.NETHERITE_HELMET)
                && armorItems.get(1).is(Items.NETHERITE_CHESTPLATE)
                && armorItems.get(2).is(Items.NETHERITE_LEGGINGS)
                && armorItems.get(3).is(Items.NETHERITE_BOOTS)
                && offhand.is(Items.TOTEM_OF_UNDYING)
                && offhand.getCount() >= WeaponHands.TOTEM_CAPACITY) {
            result.add(Milestone.FINAL_BOSS);
        }
        return result;
    }

    /**
     * Skips dead helpers and helpers whose owner is offline; armor items are read in
     * ArmorRules.SLOTS order, which stateMilestones expects as head, chest, legs, feet.
     */
    public static void checkState(NekoEntity neko) {
        if (!neko.isAlive() || owner(neko) == null) {
            return;
        }
        EnumSet<Milestone> milestones = stateMilestones(
                neko.helperLevel(),
                neko.getArmorValue(),
                ArmorRules.SLOTS.stream().map(neko::getItemBySlot).toList(),
                neko.bag(),
                neko.getOffhandItem());
        for (Milestone milestone : milestones) {
            award(neko, milestone);
        }
        for (Milestone milestone : companionMilestones(
                neko.affectionLevel(),
                neko.bagCapacity(),
                neko.getMainHandItem(),
                neko.getOffhandItem(),
                neko.cookieContainer().getItem(0),
                neko.isHoldingHands(),
                neko.isSleeping())) {
            award(neko, milestone);
        }
    }

    /**
     * Thresholds are inclusive.
     */
    static EnumSet<Milestone> companionMilestones(int affection, int bagCapacity, ItemStack main, ItemStack off, ItemStack cookies, boolean holdingHands, boolean sleeping) {
        // EXPANDED_BAG needs capacity 11 or more; DUAL_WEAPONS needs a combat style for both
        // hands; TORCH accepts any of three torches in the offhand; COOKIE_RESERVE needs 64
        // cookies in the given stack, which checkState takes from the first cookie slot.
        EnumSet<Milestone> result = EnumSet.noneOf(Milestone.class);
        if (affection >= 10) {result.add(Milestone.AFFECTION_10);}
        if (affection >= 25) {result.add(Milestone.AFFECTION_25);}
        if (affection >= 50) {result.add(Milestone.AFFECTION_50);}
        if (bagCapacity >= 11) {result.add(Milestone.EXPANDED_BAG);}
        if (CombatRules.style(main) != null && CombatRules.style(off) != null) {result.add(Milestone.DUAL_WEAPONS);}
        if (off.is(Items.TORCH) || off.is(Items.SOUL_TORCH) || off.is(Items.REDSTONE_TORCH)) {result.add(Milestone.TORCH);}
        if (cookies.is(Items.COOKIE) && cookies.getCount() >= 64) {result.add(Milestone.COOKIE_RESERVE);}
        if (holdingHands) {result.add(Milestone.HANDS);}
        if (sleeping) {result.add(Milestone.SLEEP);}
        return result;
    }

    /**
     * Called after each mined block; the closing checkState catches changes a break can cause,
     * such as a full bag.
     */
    public static void mined(NekoEntity neko, BlockState state) {
        award(neko, Milestone.MINING);
        for (Milestone milestone : oreMilestones(state)) {
            award(neko, milestone);
        }
        checkState(neko);
    }

    /**
     * Counts the deepslate variants of diamond and emerald ore as well.
     */
    static EnumSet<Milestone> oreMilestones(BlockState state) {
        EnumSet<Milestone> result = EnumSet.noneOf(Milestone.class);
        if (diamondOre(state)) {result.add(Milestone.DIAMOND);}
        if (state.is(Blocks.EMERALD_ORE) || state.is(Blocks.DEEPSLATE_EMERALD_ORE)) {result.add(Milestone.EMERALD_ORE);}
        if (state.is(Blocks.ANCIENT_DEBRIS)) {result.add(Milestone.ANCIENT_DEBRIS);}
        return result;
    }

    static boolean diamondOre(BlockState state) {
        return state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE);
    }

    static boolean oneHitZombie(boolean zombie, boolean wasAlive, float health, float maxHealth, boolean aliveAfter, boolean attacked) {
        // A living zombie at full health (with a positive maximum) must be killed by the one
        // landed hit.
        return zombie && wasAlive && attacked && !aliveAfter && maxHealth > 0 && health >= maxHealth;
    }

    /**
     * True only when the held totem count fell by exactly one while the entity was hurt and is
     * still alive; 3 then 2 qualifies, 3 then 1 does not.
     */
    static boolean consumedTotem(boolean heldTotem, int before, int after, boolean alive, boolean hurt) {
        return heldTotem && before > 0 && after == before - 1 && alive && hurt;
    }

    private NekoAdvancements() {}
}
