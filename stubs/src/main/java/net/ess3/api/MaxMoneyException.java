// Stand-in for EssentialsX's MaxMoneyException.
package net.ess3.api;

public class MaxMoneyException extends Exception {
}
