/*
 * Companion state carried on an item stack: write encodes the record with CODEC into a new tag
 * under neko_soul and sets it as the stack's custom data, and read decodes that key back.
 */
package local.neko;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public record SoulData(UUID token, Optional<UUID> owner, String name,
					   boolean collecting, boolean mining, boolean guarding, int ores,
					   int totalXp, int lastStandCooldown, int affection) {
	/**
	 * total_xp, last_stand_cooldown and affection default to 0 when absent; every other field is
	 * required, so a tag missing one of them does not decode.
	 */
	public static final Codec<SoulData> CODEC = RecordCodecBuilder.create(i -> i.group(
			UUIDUtil.CODEC.fieldOf("token").forGetter(SoulData::token),
			UUIDUtil.CODEC.optionalFieldOf("owner").forGetter(SoulData::owner),
			Codec.STRING.fieldOf("name").forGetter(SoulData::name),
			Codec.BOOL.fieldOf("collecting").forGetter(SoulData::collecting),
			Codec.BOOL.fieldOf("mining").forGetter(SoulData::mining),
			Codec.BOOL.fieldOf("guarding").forGetter(SoulData::guarding),
			Codec.INT.fieldOf("ores").forGetter(SoulData::ores),
			Codec.INT.optionalFieldOf("total_xp", 0).forGetter(SoulData::totalXp),
			Codec.INT.optionalFieldOf("last_stand_cooldown", 0).forGetter(SoulData::lastStandCooldown),
			Codec.INT.optionalFieldOf("affection", 0).forGetter(SoulData::affection)
	).apply(i, SoulData::new));

	public void write(ItemStack stack) {
		// The fresh tag replaces the whole custom data component, so any other custom keys on the
		// stack are dropped.
		CompoundTag tag = new CompoundTag();
		tag.store("neko_soul", CODEC, this);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	public static Optional<SoulData> read(ItemStack stack) {
		// A stack without custom data reads through the empty default and yields an empty Optional
		// instead of failing.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
				.copyTag().read("neko_soul", CODEC);
	}
}
