package types;

/**
 * Outcome of ordering a product.
 */
public enum OrderResult {
	DELIVERED,
	NOT_ENOUGH_MONEY,
	NO_PRODUCTS_AVAILABLE,
	/**
	 * Returned for an order while the machine is switched off.
	 */
	NOT_OPERATIONAL
}
