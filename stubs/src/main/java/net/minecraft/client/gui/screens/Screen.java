// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** Keeps its widgets and focus; init builds them, a click presses the active widget under it. */
public abstract class Screen {
    protected final Component title;
    protected final Font font = new Font();
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Rebuilds the widgets on every call, while the game runs init only the first time and
     * repositions elements on later calls.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        focused = null;
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        widgets.remove(widget);
        if (focused == widget) focused = null;
    }

    public List<AbstractWidget> children() {
        return List.copyOf(widgets);
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    public void setFocused(AbstractWidget widget) {
        focused = widget;
    }

    public void tick() {
    }

    /**
     * Closes only while this is the shown screen; the game's onClose sets a null screen
     * unconditionally.
     */
    public void onClose() {
        if (minecraft != null && minecraft.screen == this) minecraft.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Presses the first active, visible widget under the point, which also takes focus. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : widgets) {
            if (widget.active && widget.visible && widget.isMouseOver(mouseX, mouseY)) {
                setFocused(widget);
                widget.onPress();
                return true;
            }
        }
        return false;
    }
}
