// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A literal text or a translation key with arguments, resolved through the en_us.json files on the classpath. */
public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component empty() {
        return literal("");
    }

    private Style style = Style.EMPTY;

    /** Changes this text's style and returns it. */
    public Component withStyle(java.util.function.UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public String getKey() {
        return key;
    }

    public List<Object> getArgs() {
        return Arrays.asList(args);
    }

    public String getString() {
        if (literal != null) return literal;
        var template = translate(key);
        var resolved = Arrays.stream(args).map(arg -> arg instanceof Component text ? text.getString() : String.valueOf(arg)).toArray();
        // String.format fills the template here, unlike the game, which reads only the %s,
        // %1$s-style and %% forms, so other specifiers can format or throw differently.
        return template == null ? key : String.format(template, resolved);
    }

    private static synchronized String translate(String key) {
        if (!LANGUAGE.containsKey(key)) {
            // Each namespace that has registered something may ship assets/<namespace>/lang/en_us.json.
            List<Identifier> ids = new ArrayList<>();
            BuiltInRegistries.ITEM.keySet().forEach(ids::add);
            BuiltInRegistries.ENTITY_TYPE.keySet().forEach(ids::add);
            for (var id : ids) {
                if (!LOADED.add(id.getNamespace())) continue;
                var stream = Component.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/lang/en_us.json");
                if (stream == null) continue;
                try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return LANGUAGE.get(key);
    }

    /**
     * Style is left out of equality here, unlike the game, where two texts are equal only when
     * their styles match too.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Component text && java.util.Objects.equals(text.key, key)
                && java.util.Objects.equals(text.literal, literal) && Arrays.equals(text.args, args);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, literal, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return getString();
    }
}
