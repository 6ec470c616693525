/*
 * Renders a model part with an injected skin-layer mesh temporarily removed, but only when the
 * part is a bent leg. The accessor methods are found by name through reflection and cached per
 * class. renderScoped() clears the mesh, runs the render and puts the mesh and its offset back in
 * a finally block. If the part is not bending, lacks the methods or has no mesh, it renders
 * unchanged.
 */
package local.neko.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;

public final class SkinLayerCompat {
    private SkinLayerCompat() {
    }

    /**
     * Caches the reflective lookup once per runtime class. An empty result means the class lacks
     * these methods, and later calls skip reflection.
     */
    private static final ClassValue<Optional<Access>> ACCESS = new ClassValue<>() {
        @Override
        protected Optional<Access> computeValue(final Class<?> type) {
            try {
                final Method mesh = type.getMethod("getInjectedMesh");
                final Method offset = type.getMethod("getOffsetProvider");
                // The setter is matched with the getters' return types as its parameter types, so
                // all three must agree.
                final Method setter = type.getMethod(
                    "setInjectedMesh",
                    mesh.getReturnType(),
                    offset.getReturnType()
                );
                return Optional.of(new Access(mesh, offset, setter));
            } catch (final NoSuchMethodException ignored) {
                return Optional.empty();
            }
        }
    };

    private record Access(Method mesh, Method offset, Method setter) {
    }

    public static void render(
        final ModelPart part,
        final PoseStack stack,
        final VertexConsumer consumer,
        final int light,
        final int overlay,
        final int color
    ) {
        renderScoped(part, () -> part.render(stack, consumer, light, overlay, color));
    }

    static void renderScoped(final Object part, final Runnable render) {
        if (!(part instanceof BendingLeg leg) || !leg.nekoHasBend()) {
            render.run();
            return;
        }
        final Access access = ACCESS.get(part.getClass()).orElse(null);
        if (access == null) {
            render.run();
            return;
        }
        try {
            final Object mesh = access.mesh.invoke(part);
            if (mesh == null) {
                render.run();
                return;
            }
            final Object offset = access.offset.invoke(part);
            // Clears both the mesh and the offset for the duration of the render.
            access.setter.invoke(part, null, null);
            try {
                render.run();
            } finally {
                // Restores the saved pair even if the render throws, so the part is never left
                // without its mesh.
                access.setter.invoke(part, mesh, offset);
            }
        } catch (final ReflectiveOperationException cause) {
            throw new IllegalStateException("Could not scope the 3D Skin Layers leg fallback", cause);
        }
    }
}
