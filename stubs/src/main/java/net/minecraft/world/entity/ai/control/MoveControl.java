// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks the mob straight towards the wanted position at speed times its movement speed, unless it sleeps. */
public class MoveControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ, speedModifier;
    private boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = speed > 0;
    }

    public void tick() {
        if (!moving || mob.isSleeping()) {
            mob.setSpeed(0);
            return;
        }
        var delta = new Vec3(wantedX - mob.getX(), 0, wantedZ - mob.getZ());
        var step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        mob.setSpeed((float) step);
        if (delta.horizontalDistance() <= step) {
            mob.setPos(wantedX, Math.max(mob.getY(), wantedY), wantedZ);
            moving = false;
        } else {
            var move = delta.normalize().scale(step);
            mob.setPos(mob.getX() + move.x, Math.max(mob.getY(), wantedY), mob.getZ() + move.z);
        }
        var yaw = (float) Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90;
        mob.setYRot(yaw);
        mob.setYBodyRot(yaw);
    }
}
