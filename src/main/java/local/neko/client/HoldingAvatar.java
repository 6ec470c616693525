package local.neko.client;

/**
 * Hand-holding flag and gait phase and amount kept per avatar.
 */
public interface HoldingAvatar {
	boolean nekoHolding();

	void nekoHolding(boolean holding);

	float nekoPhase();

	float nekoAmount();

	void nekoMotion(float phase, float amount);
}
