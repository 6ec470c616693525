package local.neko.client;

/**
 * Hand-holding flag, gait phase and amount, and walk motion kept per avatar.
 */
public interface HoldingAvatar {
	boolean nekoHolding();

	void nekoHolding(boolean holding);

	float nekoPhase();

	float nekoAmount();

	void nekoMotion(float walkPosition, float walkSpeed);
}
