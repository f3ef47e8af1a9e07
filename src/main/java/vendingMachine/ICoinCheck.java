/*
 * Machine-side view of the coin checker: check, reset, register fault listeners.
 */
package vendingMachine;

import types.CoinResult;
import types.Result;

public interface ICoinCheck {
	CoinResult CheckCoin();

	Result ResetCoinChecker();
	
	void addCoinCheckerListener(CoinCheckerProblemListener p);
}
