/*
 * Simulated coin checker that passes results to the machine across threads: another thread calls
 * setCoinResult or setResult, and CheckCoin or ResetCoinChecker polls every 500 ms until the
 * matching flag is true, clears it and returns the value. raiseCoinCheckerProblem calls each
 * registered listener in turn on the caller's thread.
 */
package vendingMachine;

import java.util.ArrayList;
import java.util.List;

import types.CoinResult;
import types.Result;

public class CoinChecker implements ICoinCheck {
	private List<CoinCheckerProblemListener> coinListeners = new ArrayList<CoinCheckerProblemListener>();

	@Override
	public void addCoinCheckerListener(CoinCheckerProblemListener toAdd) {
		coinListeners.add(toAdd);
	}
				
	public volatile CoinResult coinResult;
	public volatile Boolean newCoinResult;
	
	public volatile Result result;
	public volatile Boolean newResult;
	
	/**
	 * Must run before either wait method, because the Boolean flags start null and comparing null
	 * with false throws on unboxing.
	 */
	public void init() {
		coinResult = CoinResult.ACCEPTED; 
		newCoinResult = false;
		
		result = Result.OK;
		newResult = false;
	}

	@Override
	public CoinResult CheckCoin() {
		while (newCoinResult == false)
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		newCoinResult = false;
		return coinResult;
	}

	@Override
	public Result ResetCoinChecker() {
		while (newResult == false)
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		newResult = false;
		return result;
	}	
	
	public void setCoinResult(CoinResult cr) {
		// The value is stored before the volatile flag, so a waiter that sees true also sees the
		// new value.
		coinResult = cr;
		newCoinResult = true;
	}
	
	public void setResult(Result r) {
		result = r;
		newResult = true;
	}
		
	public void raiseCoinCheckerProblem() {
		for (CoinCheckerProblemListener ccpl : coinListeners) {
			ccpl.CoinCheckerProblem();
		}
	}
}
