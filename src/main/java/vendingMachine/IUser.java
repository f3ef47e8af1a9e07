/*
 * Customer operations: insert a coin, get credit back, order a product.
 */
package vendingMachine;

import types.CoinResultCredit;
import types.OrderResult;
import types.ProductName;

public interface IUser {
	
	CoinResultCredit InsertCoin();

	Integer ReturnMoney();

	OrderResult OrderProduct(ProductName product);

}
