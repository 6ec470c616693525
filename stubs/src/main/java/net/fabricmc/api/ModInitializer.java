// Stand-in for Fabric Loader/API (not the real library): only what the mod calls, in plain form.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
