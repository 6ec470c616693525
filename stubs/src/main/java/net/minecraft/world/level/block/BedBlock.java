// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);
    public static final Property<BedPart> PART = new Property<>("part", BedPart.FOOT);
    public static final Property<Boolean> OCCUPIED = new Property<>("occupied", false);

    public BedBlock(Properties properties) {
        super(properties.noCollision(), Map.of(FACING, Direction.NORTH, PART, BedPart.FOOT, OCCUPIED, false));
    }
}
