/*
 * Loads a skinned model from a bundled JSON resource: a bone hierarchy whose bones carry quad
 * faces, named keyframe clips, optional equipment angles and an optional grip attachment. Poses
 * are flat float arrays with nine slots per bone. A caller starts from sample or a preset builder
 * such as sleepPose, romanticPose or whirlwindPose, then adjusts that array in place with look,
 * headPat, swing, carry or holdHand, and can reflect it with mirror. The finished pose goes to
 * vertices to get model-space quad data, which draw submits. Bone indices cached during load
 * (head, arms, left hand, grip) are shared by the pose methods. handTransform, offhandTransform
 * and utilityTransform give matrices for attaching held items.
 */
package local.neko.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.neko.Whirlwind;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

final class AnimatedGeometry {
  /**
   * One quad: vertices() reads exactly four vertex and uv rows. The normal is in bone-local space.
   */
  record Face(float[][] vertices, float[][] uv, float[] normal) {}
  /**
   * parent is an index into bones, negative for a root. origin is in model space, so the local
   * offset is origin minus the parent's origin. rotation is in degrees about x, y, z.
   */
  record Bone(String name, int parent, float[] origin, float[] rotation, List<Face> faces) {}
  /**
   * tracks maps a bone index to keyframes of nine floats each, spaced evenly across length.
   */
  record Clip(float length, boolean loop, Map<Integer, float[][]> tracks) {}

  private final List<Bone> bones = new ArrayList<>();
  private final Map<String, Clip> clips = new HashMap<>();
  /**
   * Bone index to three rotation angles in degrees, written into pose slots 3 to 5.
   */
  private final Map<Integer, float[]> equipmentPose = new HashMap<>();
  private int faceCount;
  /**
   * Each of these indices stays -1 when no bone has the matching name. look, headPat and swing
   * test for that before use.
   */
  private int head = -1;
  private int rightArm = -1;
  private int rightForearm = -1;
  private int gripBone = -1;
  private float[] gripPosition;
  private int leftHand = -1;
  /**
   * For each bone, the index of its left/right counterpart, or its own index when none exists.
   */
  private int[] mirrorBones;

  static AnimatedGeometry load() {
    // A missing resource, a missing key or a malformed value is rethrown as IllegalStateException
    // by the catch below.
    try (InputStream stream = AnimatedGeometry.class.getResourceAsStream("/assets/nekohelper/neko.json")) {
      if (stream == null) throw new IllegalStateException("Missing Neko geometry");
      JsonObject root = JsonParser.parseReader(
          new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
      AnimatedGeometry geometry = new AnimatedGeometry();
      for (var element : root.getAsJsonArray("bones")) {
        JsonObject bone = element.getAsJsonObject();
        List<Face> faces = new ArrayList<>();
        for (var faceElement : bone.getAsJsonArray("faces")) {
          JsonObject face = faceElement.getAsJsonObject();
          faces.add(new Face(
              points(face.getAsJsonArray("vertices")),
              points(face.getAsJsonArray("uv")),
              floats(face.getAsJsonArray("normal"))));
        }
        // The index is taken before the add, so it is the position the bone is about to occupy. If
        // a name repeats, the last match wins.
        if (bone.get("name").getAsString().equals("head")) geometry.head = geometry.bones.size();
        if (bone.get("name").getAsString().equals("rightarm")) geometry.rightArm = geometry.bones.size();
        if (bone.get("name").getAsString().equals("rightforearm")) {
          geometry.rightForearm = geometry.bones.size();
        }
        if (bone.get("name").getAsString().equals("lefthand")) {
          geometry.leftHand = geometry.bones.size();
        }
        geometry.bones.add(new Bone(
            bone.get("name").getAsString(),
            bone.get("parent").getAsInt(),
            floats(bone.getAsJsonArray("origin")),
            floats(bone.getAsJsonArray("rotation")),
            faces));
        geometry.faceCount += faces.size();
      }
      // grip is optional. Without it gripBone stays -1, and handTransform throws.
      JsonObject grip = root.getAsJsonObject("grip");
      if (root.has("equipment_pose")) {
        for (var entry : root.getAsJsonObject("equipment_pose").entrySet()) {
          geometry.equipmentPose.put(Integer.parseInt(entry.getKey()),
              floats(entry.getValue().getAsJsonArray()));
        }
      }
      if (grip != null) {
        geometry.gripBone = grip.get("bone").getAsInt();
        geometry.gripPosition = floats(grip.getAsJsonArray("position"));
      }
      for (var entry : root.getAsJsonObject("animations").entrySet()) {
        JsonObject clip = entry.getValue().getAsJsonObject();
        Map<Integer, float[][]> tracks = new HashMap<>();
        for (var track : clip.getAsJsonObject("tracks").entrySet()) {
          tracks.put(Integer.parseInt(track.getKey()), points(track.getValue().getAsJsonArray()));
        }
        geometry.clips.put(entry.getKey(), new Clip(
            clip.get("length").getAsFloat(),
            clip.get("loop").getAsBoolean(),
            tracks));
      }
      // Counterparts are found by swapping the words in names: "rightarm" looks for "leftarm" and
      // "leftfoot" for "rightfoot". A name containing neither word, or whose swapped name does not
      // exist, maps to itself.
      geometry.mirrorBones = new int[geometry.bones.size()];
      for (int index = 0; index < geometry.bones.size(); index++) {
        String name = geometry.bones.get(index).name;
        String mirror = name.contains("right") ? name.replace("right", "left") : name.replace("left", "right");
        geometry.mirrorBones[index] = index;
        for (int candidate = 0; candidate < geometry.bones.size(); candidate++) {
          if (geometry.bones.get(candidate).name.equals(mirror)) {
            geometry.mirrorBones[index] = candidate;
            break;
          }
        }
      }
      return geometry;
    } catch (Exception exception) {
      throw new IllegalStateException("Cannot load Neko model", exception);
    }
  }

  /**
   * Reads a JSON array of numbers element by element into a float array of the same length.
   */
  private static float[] floats(JsonArray array) {
    float[] values = new float[array.size()];
    for (int index = 0; index < values.length; index++) values[index] = array.get(index).getAsFloat();
    return values;
  }

  private static float[][] points(JsonArray array) {
    float[][] rows = new float[array.size()][];
    for (int index = 0; index < rows.length; index++) rows[index] = floats(array.get(index).getAsJsonArray());
    return rows;
  }

  // Each bone takes nine floats: translation, rotation in degrees, then scale.
  float[] sample(String name, float time) {
    // Scale slots start at 1 while translation and rotation start at 0, so an unknown clip name
    // returns the rest pose.
    float[] pose = new float[bones.size() * 9];
    for (int bone = 0; bone < bones.size(); bone++) Arrays.fill(pose, bone * 9 + 6, bone * 9 + 9, 1f);
    Clip clip = clips.get(name);
    if (clip == null) return pose;
    // Looping clips wrap: with length 2, time 5 samples at 1. Other clips clamp to 0..length and
    // hold the last frame.
    float sampleTime = clip.loop ? Math.max(0f, time) % clip.length : Math.max(0f, Math.min(time, clip.length));
    for (var entry : clip.tracks.entrySet()) {
      float[][] key = entry.getValue();
      // Keyframes spread evenly, so with 5 keys over length 2, time 1.25 gives scaled 2.5, frames
      // 2 and 3 and alpha 0.5. At the very end both indices clamp to the last key.
      float scaled = sampleTime / clip.length * (key.length - 1);
      int first = Math.min((int) scaled, key.length - 1);
      int second = Math.min(first + 1, key.length - 1);
      float alpha = scaled - first;
      // A track overwrites all nine slots of its bone. Bones without a track keep the rest values.
      for (int value = 0; value < 9; value++)
        pose[entry.getKey() * 9 + value] = key[first][value] * (1f - alpha) + key[second][value] * alpha;
    }
    return pose;
  }

  void look(float[] pose, float yaw, float pitch) {
    // Does nothing when the model has no head bone.
    if (head < 0) return;
    float limit = 30f;
    // Pitch nods the head about x and is clamped to ±30 degrees; yaw turns it about y unclamped.
    pose[head * 9 + 3] -= Math.max(-limit, Math.min(limit, pitch));
    pose[head * 9 + 4] -= yaw;
  }

  /**
   * Defaults to the sword clip. Progress is converted to clip time by Whirlwind.poseTime.
   */
  float[] whirlwindPose(float progress) { return whirlwindPose(progress, false); }

  float[] whirlwindPose(float progress, boolean axe) {
    return sample(axe ? "attack_axe" : "attack_sword", Whirlwind.poseTime(progress));
  }

  /**
   * Freezes the first frame of the sleep clip, then overrides selected slots by bone name. The
   * body's z scale breathes by ±1.2% as a sine of time at 1.6 rad per unit, and the forearms move
   * by ±0.5° with it.
   */
  float[] sleepPose(float time) {
    float[] pose = sample("sleep", 0f);
    float breath = (float) Math.sin(time * 1.6f);
    for (int index = 0; index < bones.size(); index++) {
      int offset = index * 9;
      switch (bones.get(index).name) {
        case "body" -> pose[offset + 8] = 1f + 0.012f * breath;
        case "head" -> { pose[offset + 3] = -3f; pose[offset + 5] = 3f; }
        case "eyelid" -> pose[offset + 7] = 0.06f;
        case "rightarm" -> { pose[offset + 3] = 6f; pose[offset + 5] = -12f; }
        case "leftarm" -> { pose[offset + 3] = 6f; pose[offset + 5] = 12f; }
        case "rightforearm", "leftforearm" ->
          pose[offset + 3] = 38f + breath * 0.5f;
        case "rightleg", "leftleg" -> pose[offset + 3] = -3f;
        case "rightlowerleg", "leftlowerleg" -> pose[offset + 3] = 6f;
        default -> {}
      }
    }
    return pose;
  }

  /**
   * Acts only for progress strictly between 0 and 2. The stroke sin(πp/2) peaks at p = 1, adding
   * 4° about x and 8° about z to the head.
   */
  void headPat(float[] pose, float progress) {
    if (head < 0 || progress <= 0f || progress >= 2f) return;
    float stroke = (float) Math.sin(Math.PI * progress / 2.0);
    pose[head * 9 + 3] += 4f * stroke;
    pose[head * 9 + 5] += 8f * stroke;
    // Two triangular blink pulses centred at 0.55 and 1.3, each 0.18 wide on either side. At p =
    // 0.55 the eyelid's y scale is multiplied by 0.1; at p = 0.64 it is multiplied by 0.55.
    float blink = Math.max(Math.max(0f, 1f - Math.abs(progress - 0.55f) / 0.18f),
        Math.max(0f, 1f - Math.abs(progress - 1.3f) / 0.18f));
    for (int bone = 0; bone < bones.size(); bone++) {
      if (bones.get(bone).name.equals("eyelid")) {
        pose[bone * 9 + 7] *= 1f - 0.9f * blink;
        break;
      }
    }
  }

  /**
   * Overwrites the rotation slots of every bone in the equipment pose. Translation and scale are
   * left alone.
   */
  void carry(float[] pose) {
    equipmentPose.forEach((bone, values) ->
        System.arraycopy(values, 0, pose, bone * 9 + 3, 3));
  }

  /**
   * Returns a new array; the input is unchanged. Each bone takes its counterpart's nine values,
   * then x translation and the y and z rotations are negated to reflect the pose across the x = 0
   * plane.
   */
  float[] mirror(float[] pose) {
    float[] mirrored = new float[pose.length];
    for (int bone = 0; bone < bones.size(); bone++) {
      System.arraycopy(pose, mirrorBones[bone] * 9, mirrored, bone * 9, 9);
      mirrored[bone * 9] *= -1f;
      mirrored[bone * 9 + 4] *= -1f;
      mirrored[bone * 9 + 5] *= -1f;
    }
    return mirrored;
  }

  /**
   * For arm, forearm and hand, copies the right-side bone's equipment angles onto the chosen side.
   * For the left side, y and z are negated to mirror them. A part is skipped when the target bone
   * is absent or the right-side bone has no equipment entry.
   */
  void carryHand(float[] pose, boolean left) {
    for (String part : new String[] {"arm", "forearm", "hand"}) {
      int source = -1;
      int target = -1;
      for (int bone = 0; bone < bones.size(); bone++) {
        if (bones.get(bone).name.equals("right" + part)) source = bone;
        if (bones.get(bone).name.equals((left ? "left" : "right") + part)) target = bone;
      }
      float[] values = equipmentPose.get(source);
      if (target < 0 || values == null) continue;
      pose[target * 9 + 3] = values[0];
      pose[target * 9 + 4] = values[1] * (left ? -1 : 1);
      pose[target * 9 + 5] = values[2] * (left ? -1 : 1);
    }
  }

  /**
   * Writes the left-side counterparts of the right arm and forearm and zeroes the left hand's
   * rotation. This needs rightArm, rightForearm and leftHand to have been found at load. Sway is
   * ±1.5° at 3 rad per time unit, added to the arm and subtracted from the forearm.
   */
  void carryUtility(float[] pose, float time) {
    float sway = (float) Math.sin(time * 3f) * 1.5f;
    int arm = mirrorBones[rightArm];
    int forearm = mirrorBones[rightForearm];
    pose[arm * 9 + 3] = 8f + sway;
    pose[arm * 9 + 4] = 0f;
    pose[arm * 9 + 5] = -4f;
    pose[forearm * 9 + 3] = 65f - sway;
    pose[forearm * 9 + 4] = 0f;
    pose[forearm * 9 + 5] = 0f;
    pose[leftHand * 9 + 3] = 0f;
    pose[leftHand * 9 + 4] = 0f;
    pose[leftHand * 9 + 5] = 0f;
  }

  /**
   * First pulls every ancestor of the counterpart arm 80% of the way back to the first idle frame.
   * For example, pose 10 with idle 0 becomes 2. The arm, forearm and left hand are then reset to
   * idle before their angles are set.
   */
  void holdHand(float[] pose, float time) {
    float[] idle = sample("idle", 0f);
    for (int ancestor = bones.get(mirrorBones[rightArm]).parent; ancestor >= 0;
        ancestor = bones.get(ancestor).parent) {
      for (int value = 0; value < 9; value++) {
        int index = ancestor * 9 + value;
        pose[index] = idle[index] + (pose[index] - idle[index]) * 0.2f;
      }
    }
    int arm = mirrorBones[rightArm];
    int forearm = mirrorBones[rightForearm];
    for (int bone : new int[] {arm, forearm, leftHand})
      System.arraycopy(idle, bone * 9, pose, bone * 9, 9);
    float breath = (float) Math.sin(time * 2.4f);
    pose[arm * 9 + 3] = 8f + breath * 1.5f;
    pose[arm * 9 + 4] = 0f;
    pose[arm * 9 + 5] = -28f + (float) Math.sin(time * 1.2f) * 0.8f;
    pose[forearm * 9 + 3] = 12f + breath * 2f;
    pose[forearm * 9 + 4] = 0f;
    pose[forearm * 9 + 5] = 0f;
    pose[leftHand * 9 + 3] = 0f;
    pose[leftHand * 9 + 4] = 0f;
    pose[leftHand * 9 + 5] = 0f;
  }

  /**
   * Linear search by name. An unknown name throws IllegalArgumentException carrying that name.
   */
  private int boneIndex(String name) {
    for (int index = 0; index < bones.size(); index++) {
      if (bones.get(index).name.equals(name)) return index;
    }
    throw new IllegalArgumentException(name);
  }

  /**
   * Builds a walking pose from the first idle frame. phase drives the stride, one cycle per 2π,
   * amount scales the gait's swing, and time drives breathing, glances and blinking. The two legs
   * come from SoftStep samples half a cycle apart.
   */
  float[] romanticPose(float time, float phase, float amount) {
    float[] pose = sample("idle", 0f);
    float stride = (float) Math.sin(phase);
    float doubleCycle = (float) Math.cos(phase * 2f);
    int root = boneIndex("root");
    int body = boneIndex("body");
    int waist = boneIndex("waist");
    // The term 1 - cos(2·phase) bobs the root twice per stride, ranging from 0 to 0.016 times
    // amount.
    pose[root * 9 + 1] += 0.008f * (1f - doubleCycle) * amount
        + 0.002f * (float) Math.sin(time * 2f);
    pose[waist * 9 + 5] = 2.2f * stride * amount;
    pose[body * 9 + 5] = 2f + 1.8f * stride * amount;
    pose[body * 9 + 4] = 2f * stride * amount;
    pose[body * 9 + 3] = 1.5f + 0.6f * (float) Math.sin(time * 2f);
    SoftStep right = SoftStep.sample(phase, amount);
    SoftStep left = SoftStep.sample(phase + (float) Math.PI, amount);
    pose[boneIndex("rightleg") * 9 + 3] = right.hip();
    pose[boneIndex("leftleg") * 9 + 3] = left.hip();
    pose[boneIndex("rightlowerleg") * 9 + 3] = right.knee();
    pose[boneIndex("leftlowerleg") * 9 + 3] = left.knee();
    // The bone named leftfoot2 takes the right step's ankle and leftfoot takes the left's. These
    // are the same two bones lowestSole measures.
    pose[boneIndex("leftfoot2") * 9 + 3] = right.ankle();
    pose[boneIndex("leftfoot") * 9 + 3] = left.ankle();
    float[] idle = sample("idle", 0f);
    // Shifts the root vertically so the lowest foot vertex sits at the same height as in idle,
    // cancelling the lift or sink that bending the legs causes.
    pose[root * 9 + 1] += lowestSole(idle) - lowestSole(pose);
    pose[boneIndex("skirt") * 9 + 3] = 2f * (float) Math.sin(phase - 0.4f) * amount;
    pose[rightArm * 9 + 3] = -12f * stride * amount;
    pose[rightForearm * 9 + 3] = 10f + 3f * stride * amount;
    // Each head angle cancels the matching body (and, for z, waist) rotation, leaving only the
    // small sway and glance terms.
    pose[head * 9 + 3] = -pose[body * 9 + 3] + 0.4f * (float) Math.sin(time * 2f);
    pose[head * 9 + 4] = -pose[body * 9 + 4] + RomanticGait.glance(time);
    pose[head * 9 + 5] = -pose[waist * 9 + 5] - pose[body * 9 + 5]
        + 0.12f * RomanticGait.glance(time);
    // One blink per 4.7 time units, peaking 4.3 into each cycle with a half-width of 0.13. At the
    // peak the eyelid's y scale drops to 0.12.
    float blink = Math.max(0f, 1f - Math.abs(time % 4.7f - 4.3f) / 0.13f);
    pose[boneIndex("eyelid") * 9 + 7] = 1f - 0.88f * blink;
    return pose;
  }

  /**
   * Minimum model-space y over every vertex of the two foot bones. It returns positive infinity if
   * those bones have no faces.
   */
  float lowestSole(float[] pose) {
    float lowest = Float.POSITIVE_INFINITY;
    for (String part : new String[] {"leftfoot2", "leftfoot"}) {
      int bone = boneIndex(part);
      Matrix4f transform = transformBone(pose, bone);
      for (Face face : bones.get(bone).faces) {
        for (float[] vertex : face.vertices) {
          lowest = Math.min(lowest, transform.transformPosition(new Vector3f(vertex)).y);
        }
      }
    }
    return lowest;
  }

  /**
   * Sets base angles for the counterpart arm and forearm. It then runs up to ten rounds of
   * per-angle corrections on four angles so the off-hand attachment point lands on a target built
   * from PlayerHoldingPose.palm.
   */
  void joinRomanticHand(float[] pose, float time, float phase, float amount) {
    int arm = mirrorBones[rightArm];
    int forearm = mirrorBones[rightForearm];
    pose[arm * 9 + 3] = 8f;
    pose[arm * 9 + 4] = 0f;
    pose[arm * 9 + 5] = -28f;
    pose[forearm * 9 + 3] = 18f + 4f * (float) Math.cos(phase) * amount;
    pose[forearm * 9 + 4] = 0f;
    pose[forearm * 9 + 5] = 0f;
    pose[leftHand * 9 + 3] = 0f;
    pose[leftHand * 9 + 4] = 0f;
    pose[leftHand * 9 + 5] = 0f;
    Vector3f offset = PlayerHoldingPose.palm(time * 20f, phase, amount);
    Vector3f target = new Vector3f(-0.91f - offset.x, offset.y, 0.17f - offset.z);
    int[] values = {arm * 9 + 3, arm * 9 + 5, forearm * 9 + 3, forearm * 9 + 5};
    float[] minimum = {-35f, -55f, -10f, -25f};
    float[] maximum = {45f, -5f, 65f, 25f};
    // Nudge the arm angles until the off hand reaches the target point.
    for (int iteration = 0; iteration < 10; iteration++) {
      // Stops once the hand is within 0.005 of the target, since 0.005 squared is 0.000025.
      if (offhandTransform(pose).getTranslation(new Vector3f()).distanceSquared(target) < 0.000025f) break;
      for (int index = 0; index < values.length; index++) {
        int value = values[index];
        float original = pose[value];
        Vector3f base = offhandTransform(pose).getTranslation(new Vector3f());
        // A 0.5° probe. Doubling the difference gives the hand's displacement per degree.
        pose[value] = original + 0.5f;
        Vector3f derivative = offhandTransform(pose).getTranslation(new Vector3f())
            .sub(base).mul(2f);
        // Projects the remaining error onto that per-degree displacement, giving a least-squares
        // step for this one angle. With displacement 0.01 per degree aligned to an error of 0.05,
        // the step is 5°, damped to 3.5°. The step is capped at ±7°.
        float step = new Vector3f(target).sub(base).dot(derivative)
            / (derivative.lengthSquared() + 0.000001f);
        step = Math.max(-7f, Math.min(7f, step * 0.7f));
        // Each angle stays within its own range from minimum and maximum.
        pose[value] = Math.max(minimum[index], Math.min(maximum[index], original + step));
      }
    }
  }

  /**
   * Recursively builds only the chain from the root to this bone, using the same order as
   * transforms: translate by local offset plus pose translation, rotate Z then Y then X, then
   * scale.
   */
  private Matrix4f transformBone(float[] pose, int index) {
    Bone bone = bones.get(index);
    int offset = index * 9;
    float[] parentOrigin = bone.parent < 0 ? new float[3] : bones.get(bone.parent).origin;
    Matrix4f matrix = bone.parent < 0 ? new Matrix4f() : transformBone(pose, bone.parent);
    return matrix.translate(
        bone.origin[0] - parentOrigin[0] + pose[offset],
        bone.origin[1] - parentOrigin[1] + pose[offset + 1],
        bone.origin[2] - parentOrigin[2] + pose[offset + 2])
        .rotateZYX(rad(bone.rotation[2] + pose[offset + 5]),
            rad(bone.rotation[1] + pose[offset + 4]),
            rad(bone.rotation[0] + pose[offset + 3]))
        .scale(nonzero(pose[offset + 6]), nonzero(pose[offset + 7]), nonzero(pose[offset + 8]));
  }

  /**
   * Keeps the orientation and scale of the right arm's parent matrix, moves its origin to the
   * off-hand point and turns it 180° about y. It then scales by 0.65 for a totem or 0.7 otherwise,
   * and offsets the item.
   */
  Matrix4f utilityTransform(float[] pose, boolean totem) {
    Vector3f hand = offhandTransform(pose).getTranslation(new Vector3f());
    return transforms(pose)[bones.get(rightArm).parent]
        .setTranslation(hand)
        .rotateY((float) Math.PI)
        .scale(totem ? 0.65f : 0.7f)
        .translate(0f, totem ? 0f : 0.1f, 0.205f);
  }

  /**
   * Computes the full matrix set once a bone with this name is found. An unknown name throws
   * IllegalArgumentException.
   */
  Matrix4f boneTransform(float[] pose, String name) {
    for (int index = 0; index < bones.size(); index++) {
      if (bones.get(index).name.equals(name)) return transforms(pose)[index];
    }
    throw new IllegalArgumentException(name);
  }

  /**
   * The stroke sin(πp) peaks at p = 0.5, adding 70° about x to the right arm and 15° to the
   * forearm when that bone exists.
   */
  void swing(float[] pose, float progress) {
    if (progress <= 0f || rightArm < 0) return;
    float stroke = (float) Math.sin(Math.PI * progress);
    pose[rightArm * 9 + 3] += 70f * stroke;
    if (rightForearm >= 0) pose[rightForearm * 9 + 3] += 15f * stroke;
  }

  /**
   * Grip bone matrix moved to the grip position. It throws when the resource had no grip.
   */
  Matrix4f handTransform(float[] pose) {
    if (gripBone < 0) throw new IllegalStateException("Missing hand attachment");
    return transforms(pose)[gripBone].translate(gripPosition[0], gripPosition[1], gripPosition[2]);
  }

  /**
   * Mirrors the right-hand grip onto the left hand. It negates the x offset of the grip bone from
   * its parent, the grip's y and z rotations, and the x of gripPosition. This needs both a left
   * hand and a grip bone.
   */
  Matrix4f offhandTransform(float[] pose) {
    if (leftHand < 0) throw new IllegalStateException("Missing left hand");
    Bone grip = bones.get(gripBone);
    Bone wrist = bones.get(grip.parent);
    return transformBone(pose, leftHand)
        .translate(-(grip.origin[0] - wrist.origin[0]),
            grip.origin[1] - wrist.origin[1],
            grip.origin[2] - wrist.origin[2])
        .rotateZYX(rad(-grip.rotation[2]), rad(-grip.rotation[1]), rad(grip.rotation[0]))
        .translate(-gripPosition[0], gripPosition[1], gripPosition[2]);
  }

  /**
   * One pass in list order, each bone copying its parent's finished matrix. Parents must therefore
   * come before their children in the bone list.
   */
  private Matrix4f[] transforms(float[] pose) {
    Matrix4f[] result = new Matrix4f[bones.size()];
    for (int index = 0; index < bones.size(); index++) {
      Bone bone = bones.get(index);
      int offset = index * 9;
      float[] parentOrigin = bone.parent < 0 ? new float[3] : bones.get(bone.parent).origin;
      Matrix4f matrix = bone.parent < 0 ? new Matrix4f() : new Matrix4f(result[bone.parent]);
      matrix.translate(bone.origin[0] - parentOrigin[0] + pose[offset],
          bone.origin[1] - parentOrigin[1] + pose[offset + 1],
          bone.origin[2] - parentOrigin[2] + pose[offset + 2]);
      matrix.rotateZYX(rad(bone.rotation[2] + pose[offset + 5]),
          rad(bone.rotation[1] + pose[offset + 4]),
          rad(bone.rotation[0] + pose[offset + 3]));
      matrix.scale(nonzero(pose[offset + 6]), nonzero(pose[offset + 7]), nonzero(pose[offset + 8]));
      result[index] = matrix;
    }
    return result;
  }

  /**
   * Output layout is eight floats per vertex: position, uv, normal. There are four vertices per
   * face, giving faceCount × 32 floats.
   */
  float[] vertices(float[] pose) {
    Matrix4f[] matrices = transforms(pose);
    float[] vertices = new float[faceCount * 4 * 8];
    int cursor = 0;
    Vector3f point = new Vector3f();
    Vector3f normal = new Vector3f();
    for (int boneIndex = 0; boneIndex < bones.size(); boneIndex++) {
      Bone bone = bones.get(boneIndex);
      Matrix4f matrix = matrices[boneIndex];
      // The normal matrix corrects directions under non-uniform scale. Normals are renormalised
      // afterwards because scaling changes their length.
      Matrix3f rotation = matrix.normal(new Matrix3f());
      for (Face face : bone.faces) {
        normal.set(face.normal).mul(rotation).normalize();
        for (int vertex = 0; vertex < 4; vertex++) {
          matrix.transformPosition(point.set(face.vertices[vertex]));
          vertices[cursor++] = point.x;
          vertices[cursor++] = point.y;
          vertices[cursor++] = point.z;
          vertices[cursor++] = face.uv[vertex][0];
          vertices[cursor++] = face.uv[vertex][1];
          vertices[cursor++] = normal.x;
          vertices[cursor++] = normal.y;
          vertices[cursor++] = normal.z;
        }
      }
    }
    return vertices;
  }

  /**
   * Degrees times π/180.
   */
  private static float rad(float degrees) { return degrees * 0.017453292f; }

  /**
   * Magnitudes below 0.0001 become +0.0001, keeping each matrix invertible for the normal matrix.
   * A tiny negative scale loses its sign.
   */
  private static float nonzero(float value) {
    return Math.abs(value) < 0.0001f ? 0.0001f : value;
  }

  /**
   * Reads the layout written by vertices(). It transforms positions and normals by the given pose
   * and uses white colour, no overlay and one light value for every vertex.
   */
  void draw(float[] vertices, PoseStack.Pose pose, VertexConsumer buffer, int light) {
    for (int index = 0; index < vertices.length; index += 8) {
      buffer.addVertex(pose, vertices[index], vertices[index + 1], vertices[index + 2])
          .setColor(-1)
          .setUv(vertices[index + 3], vertices[index + 4])
          .setOverlay(OverlayTexture.NO_OVERLAY)
          .setLight(light)
          .setNormal(pose, vertices[index + 5], vertices[index + 6], vertices[index + 7]);
    }
  }
}
