package types;

/**
 * Coin checker answer to a coin, or the reply when the machine cannot take coins.
 */
public enum CoinResult {
	ACCEPTED,
	NOT_ACCEPTED,
	/**
	 * Not a checker answer: the machine's own reply when it can't take a coin.
	 */
	NOT_OPERATIONAL
}
