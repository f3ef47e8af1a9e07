/*
 * Callback through which the coin checker reports a fault to the machine.
 */
package vendingMachine;

public interface CoinCheckerProblemListener {
	public void CoinCheckerProblem();
	
}
