// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import com.google.gson.JsonParser;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** The advancements of data/NAMESPACE/advancement/PATH.json on the classpath, by id NAMESPACE:PATH; criteria are the keys of "criteria". */
public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancement/(.+)\\.json");
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /**
     * Any unreadable file, or one without a criteria object, aborts the whole load with
     * IllegalStateException here, unlike the game, which logs a bad advancement and loads the
     * rest.
     */
    public ServerAdvancementManager() {
        var loader = ServerAdvancementManager.class.getClassLoader();
        try {
            for (var url : Collections.list(loader.getResources("data"))) {
                List<String> names;
                if (url.getProtocol().equals("jar")) {
                    var connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (var jar = connection.getJarFile()) {
                        names = jar.stream().map(ZipEntry::getName).toList();
                    }
                } else {
                    var root = Path.of(url.toURI()).getParent();
                    try (var files = Files.walk(root.resolve("data"))) {
                        names = files.map(file -> root.relativize(file).toString().replace('\\', '/')).toList();
                    }
                }
                for (var name : names) {
                    var match = FILE.matcher(name);
                    if (!match.matches()) continue;
                    try (var reader = new InputStreamReader(loader.getResourceAsStream(name), StandardCharsets.UTF_8)) {
                        var criteria = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("criteria");
                        var id = Identifier.fromNamespaceAndPath(match.group(1), match.group(2));
                        advancements.put(id, new AdvancementHolder(id, List.copyOf(criteria.keySet())));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load advancements", e);
        }
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
