/*
 * Service operations on the machine: power, restocking, reset and out-of-order listeners.
 */
package vendingMachine;

import types.ProductName;
import types.Result;

public interface IService {
	Result SwitchOn();

	void LoadProduct(ProductName product);

	Result Reset();

	Result SwitchOff();
	
	void addOutOfOrderListener(OutOfOrderListener p);
	
}
