/*
 * Per-world record of three UUID sets: players who got an egg, players who got a cookie, and
 * redeemed entity UUIDs. It lives in the overworld's data storage, so one copy serves every
 * dimension, and CODEC stores it as lists. Each mark method calls setDirty only when the UUID was
 * new, so repeated marks do not trigger a save.
 */
package local.neko;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class NekoWorldData extends SavedData {
    private final Set<UUID> eggRecipients;
    private final Set<UUID> redeemedSouls;
    private final Set<UUID> cookieRecipients;

    /**
     * Missing fields decode as empty lists. Each set is copied to a list for encoding, so the
     * saved order follows HashSet iteration.
     */
    public static final Codec<NekoWorldData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.listOf()
                    .optionalFieldOf("egg_recipients", List.of())
                    .forGetter(data -> List.copyOf(data.eggRecipients)),
            UUIDUtil.CODEC.listOf()
                    .optionalFieldOf("redeemed_souls", List.of())
                    .forGetter(data -> List.copyOf(data.redeemedSouls)),
            UUIDUtil.CODEC.listOf()
                    .optionalFieldOf("cookie_recipients", List.of())
                    .forGetter(data -> List.copyOf(data.cookieRecipients))
    ).apply(instance, NekoWorldData::new));

    /**
     * computeIfAbsent falls back to the no-argument constructor when nothing has been saved yet.
     */
    private static final SavedDataType<NekoWorldData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("nekohelper", "life_records"),
            NekoWorldData::new,
            CODEC,
            null
    );

    public NekoWorldData() {
        this(List.of(), List.of(), List.of());
    }

    private NekoWorldData(List<UUID> eggs, List<UUID> souls, List<UUID> cookies) {
        // HashSet drops any duplicate UUIDs found in the loaded lists.
        eggRecipients = new HashSet<>(eggs);
        redeemedSouls = new HashSet<>(souls);
        cookieRecipients = new HashSet<>(cookies);
    }

    public static NekoWorldData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean receivedEgg(UUID player) {
        return eggRecipients.contains(player);
    }

    public void markEgg(UUID player) {
        if (eggRecipients.add(player)) setDirty();
    }

    public boolean receivedCookie(UUID player) {
        return cookieRecipients.contains(player);
    }

    public void markCookie(UUID player) {
        if (cookieRecipients.add(player)) setDirty();
    }

    public boolean redeemed(UUID neko) {
        return redeemedSouls.contains(neko);
    }

    public void markRedeemed(UUID neko) {
        if (redeemedSouls.add(neko)) setDirty();
    }
}
