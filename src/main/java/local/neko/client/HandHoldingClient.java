/*
 * Client registry of owners currently holding hands with a companion, rebuilt every tick from
 * rendered entities. Per-owner heading and gait trackers are pruned and advanced alongside it, and
 * the query methods read those maps at render time. The camera is switched while the local player
 * is held.
 */
package local.neko.client;

import java.util.HashMap;
import java.util.Map;

import local.neko.HandHolding;
import local.neko.NekoEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class HandHoldingClient {
	private static final Map<Integer, NekoEntity> HOLDERS = new HashMap<>();
	private static final Map<Integer, HandHolding.Heading> TURNS = new HashMap<>();
	private static final Map<Integer, RomanticGait> GAITS = new HashMap<>();
	private static final HoldingCamera CAMERA = new HoldingCamera();
	private static ClientLevel level;

	private HandHoldingClient() {}

	static void tick(Minecraft minecraft) {
		// A world change, including leaving to null, restores the camera and drops every tracker
		// tied to the old world.
		if (level != minecraft.level) {
			minecraft.options.setCameraType(CAMERA.update(false, minecraft.options.getCameraType()));
			level = minecraft.level;
			TURNS.clear();
			GAITS.clear();
		}

		// The map is rebuilt from scratch; putIfAbsent keeps the first companion found per owner,
		// so holds rejects any other companion of that owner.
		HOLDERS.clear();
		if (level != null) for (Entity entity : level.entitiesForRendering())
			if (entity instanceof NekoEntity neko && neko.isHoldingHands()
					&& neko.canKeepHoldingHands()) {
				LivingEntity owner = neko.getOwner();
				if (owner != null) HOLDERS.putIfAbsent(owner.getId(), neko);
			}

		// This is computed after the rebuild because holding reads HOLDERS.
		boolean watched = minecraft.player != null && holding(minecraft.player.getId());
		// Trackers for owners no longer held are dropped; new ones start from the owner's current
		// position and yaw, then each tracker advances to the current position.
		TURNS.keySet().retainAll(HOLDERS.keySet());
		GAITS.keySet().retainAll(HOLDERS.keySet());
		HOLDERS.forEach((id, holder) -> {
			LivingEntity owner = holder.getOwner();
			if (owner != null) TURNS.computeIfAbsent(id, ignored -> new HandHolding.Heading(
					owner.position(), owner.getYRot())).update(owner.position());
			if (owner != null) GAITS.computeIfAbsent(id, ignored -> new RomanticGait(
					owner.position())).update(owner.position());
		});
		minecraft.options.setCameraType(CAMERA.update(watched, minecraft.options.getCameraType()));
	}

	public static boolean holding(int ownerId) {
		NekoEntity holder = HOLDERS.get(ownerId);
		return holder != null && !holder.isRemoved() && holder.isHoldingHands()
				&& holder.canKeepHoldingHands();
	}

	public static boolean holds(NekoEntity holder) {
		LivingEntity owner = holder.getOwner();
		return owner != null && HOLDERS.get(owner.getId()) == holder && holding(owner.getId());
	}

	public static float yaw(LivingEntity owner, float partialTick) {
		HandHolding.Heading heading = TURNS.get(owner.getId());
		// Without a tracker these fall back to the owner's own yaw, a phase of 0 and an amount of
		// 0; crouching also forces the amount to 0.
		return heading == null ? owner.getYRot(partialTick) : heading.sample(partialTick);
	}

	public static float phase(LivingEntity owner, float partialTick) {
		RomanticGait gait = GAITS.get(owner.getId());
		return gait == null ? 0 : gait.phase(partialTick);
	}

	public static float amount(LivingEntity owner, float partialTick) {
		RomanticGait gait = GAITS.get(owner.getId());
		return owner.isCrouching() || gait == null ? 0 : gait.amount(partialTick);
	}
}
