// Stand-in for Fabric Loader (not the real loader): reads fabric.mod.json, applies the mixins, calls the entrypoints.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Starts the mod once per JVM: game and mod classes live in {@link Launch#classLoader()}, woven by Mixin. */
public final class StandinLoader {
    /** The started mod: its class loader and the created main and client entrypoints. */
    public record Launch(ClassLoader classLoader, List<Object> main, List<Object> client) {
        /** Creates the named Runnable inside the game's class loader and runs it. */
        public void run(String className) {
            try {
                ((Runnable) classLoader.loadClass(className).getDeclaredConstructor().newInstance()).run();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static volatile ClassLoader gameLoader;
    private static Launch launch;

    private StandinLoader() {
    }

    public static synchronized Launch launch() {
        if (launch != null) return launch;
        var parent = StandinLoader.class.getClassLoader();
        JsonObject mod;
        try (var in = parent.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("no fabric.mod.json on the classpath");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        MixinBootstrap.init();
        // Each mixins entry must be a plain config name string; Fabric Loader also accepts objects
        // that name a config and an environment.
        if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        // The side is always CLIENT here, whereas Fabric Loader sets it from the environment it
        // runs in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandinMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        var loader = new GameClassLoader(parent, ((StandinMixinService) MixinService.getService()).transformer());
        gameLoader = loader;
        var entrypoints = mod.getAsJsonObject("entrypoints");
        var started = new Launch(loader, new ArrayList<>(), new ArrayList<>());
        call(loader, entrypoints, "main", "onInitialize", started.main());
        call(loader, entrypoints, "client", "onInitializeClient", started.client());
        return launch = started;
    }

    private static void call(ClassLoader loader, JsonObject entrypoints, String key, String method, List<Object> created) {
        if (entrypoints == null || !entrypoints.has(key)) return;
        // Each entrypoint must be a plain class name with a public no-argument constructor; Fabric
        // Loader also accepts adapter objects and method or field references.
        for (var name : entrypoints.getAsJsonArray(key)) {
            try {
                var type = loader.loadClass(name.getAsString());
                var instance = type.getDeclaredConstructor().newInstance();
                created.add(instance);
                type.getMethod(method).invoke(instance);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("entrypoint " + name, e);
            }
        }
    }

    /** Child-first: defines game and mod classes itself, passing their bytes through Mixin. */
    static final class GameClassLoader extends ClassLoader {
        private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
                "org.objectweb.asm.", "com.google.gson.", "org.joml.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
                "net.fabricmc.loader.standin."};
        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super("game", parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (var prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                var type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes;
                    try (var in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) return super.loadClass(name, resolve);
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(type);
                return type;
            }
        }
    }
}
