/*
 * Pairs the coin checker's answer with the credit total so that one call can return both; setters
 * let either value be changed afterwards.
 */
package types;

/**
 * Coin checker result and the credit after an inserted coin.
 */
public class CoinResultCredit {
	private CoinResult coinResult;
	private Integer credit;

	public CoinResultCredit(CoinResult coinResult, Integer credit) {
		this.coinResult = coinResult;
		this.credit = credit;
	}

	public CoinResult getCoinResult() {
		return coinResult;
	}

	public void setCoinResult(CoinResult coinResult) {
		this.coinResult = coinResult;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}
}
