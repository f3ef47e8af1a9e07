package vendingMachine;

/**
 * Callback raised when the machine enters the Error state.
 */
public interface OutOfOrderListener {
	public void OutOfOrder();
}
