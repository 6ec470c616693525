/*
 * Registers four voice sound events under the nekohelper namespace in the sound-event registry
 * when the class is initialized. Calling the empty initialize method loads the class, which runs
 * the registrations.
 */
package local.neko;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class NekoSounds {
    public static final SoundEvent IDLE = register("voice.idle");
    public static final SoundEvent HOLD = register("voice.hold");
    public static final SoundEvent PAT = register("voice.pat");
    public static final SoundEvent HURT = register("voice.hurt");

    private static SoundEvent register(String path) {
        var id = Identifier.fromNamespaceAndPath("nekohelper", path);
        return Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                id,
                SoundEvent.createVariableRangeEvent(id)
        );
    }

    public static void initialize() {
    }

    private NekoSounds() {
    }
}
