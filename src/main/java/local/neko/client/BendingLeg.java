/*
 * Lets a leg part take a bend amount and report whether one is set.
 */
package local.neko.client;

public interface BendingLeg {
	void nekoBend(float amount);

	boolean nekoHasBend();
}
