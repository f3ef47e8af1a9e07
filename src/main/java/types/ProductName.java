package types;

/**
 * Products the machine sells.
 */
public enum ProductName {
	/**
	 * Typed on the console exactly as named, since valueOf is case sensitive.
	 */
	WATER,
	JUICE,
	COLA
}
