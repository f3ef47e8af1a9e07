/*
 * Outcome codes returned by switch-on, reset and coin-checker reset.
 */
package types;

public enum Result {
	OK,
	FAIL,
	NOT_ALLOWED
}
