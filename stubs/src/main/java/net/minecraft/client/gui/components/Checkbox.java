// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** A box that flips its selection when pressed and tells its listener the new value. */
public class Checkbox extends AbstractWidget {
    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean selected);
    }

    private boolean selected;
    private final OnValueChange onValueChange;

    private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, 17, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /**
     * The font goes unused here: the game's checkbox measures its label with it to size itself,
     * while this stub takes its width straight from maxWidth, which stays zero unless set.
     */
    public static Builder builder(Component message, Font font) {
        return new Builder(message);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onPress() {
        selected = !selected;
        if (onValueChange != null) onValueChange.onValueChange(this, selected);
    }

    /** Draws the 17-pixel box, filled while selected, with the label to its right. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        graphics.fill(x, y, x + 17, y + 17, active ? 0xFF707070 : 0xFF303030);
        if (selected) graphics.fill(x + 1, y + 1, x + 16, y + 16, 0xFFFFFFFF);
        graphics.text(null, getMessage(), x + 21, y + 4, textColor(), true);
    }

    public static final class Builder {
        private final Component message;
        private int x, y, maxWidth;
        private boolean selected;
        private OnValueChange onValueChange;
        private Tooltip tooltip;

        private Builder(Component message) {
            this.message = message;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Checkbox build() {
            Checkbox checkbox = new Checkbox(x, y, maxWidth, message, selected, onValueChange);
            checkbox.setTooltip(tooltip);
            return checkbox;
        }
    }
}
