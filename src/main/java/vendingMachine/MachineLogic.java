/*
 * Core vending machine: a state machine over Off, Operational and Error that keeps credit in coin
 * units, prices and stock, and logs each interface call and reply through the shared EventLogger.
 * init must run first since it sets state and stock, and startLogging must precede any logged
 * call. Coins are checked by blocking on the CoinChecker; a checker fault moves the machine to
 * Error and notifies out-of-order listeners, and only Reset or init leave Error.
 */
package vendingMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import types.CoinResult;
import types.CoinResultCredit;
import types.MachineState;
import types.OrderResult;
import types.ProductName;
import types.Result;

public class MachineLogic implements IService, IUser, CoinCheckerProblemListener {
	private List<OutOfOrderListener> outOfOrderListeners = new ArrayList<OutOfOrderListener>();

	/**
	 * Units added per product by init and by each LoadProduct.
	 */
	final Integer stockValue = 2;
	
	/**
	 * Static, so all instances share one checker and one logger; each constructor replaces the
	 * checker.
	 */
	public static CoinChecker coinChecker;
	public static EventLogger logger = new EventLogger();
	
	public MachineState state;	
	
	public Integer credit = 0;
	public Map<ProductName, Integer> price = new HashMap<ProductName, Integer>();
	public Map<ProductName, Integer> stock = new HashMap<ProductName, Integer>();

	@Override
	public void addOutOfOrderListener(OutOfOrderListener toAdd) {
		outOfOrderListeners.add(toAdd);
	}

	/**
	 * Prices are in credit units; each accepted coin is worth one unit.
	 */
	public MachineLogic(CoinChecker cc) {
		price.put(ProductName.WATER, 1);
		price.put(ProductName.JUICE, 2);
		price.put(ProductName.COLA, 3);
		
		coinChecker = cc;
	}

	public void init() {
		credit = 0;
		
		state = MachineState.Off;
		
		stock.put(ProductName.WATER, stockValue);
		stock.put(ProductName.JUICE, stockValue);
		stock.put(ProductName.COLA, stockValue);
		
	}

	public void startLogging(String filename) {
		logger.Open(filename);
	}
	
	public void stopLogging() {
		logger.Close();
	}
	
	public Integer getCredit() {
		return credit;
	}
	
	@Override
	public void CoinCheckerProblem() {
		// Moves to Error from any state, so SwitchOn then fails and orders report NOT_OPERATIONAL.
		logger.CoinError();
		
		state = MachineState.Error;
		
		for (OutOfOrderListener oool : outOfOrderListeners) {
			oool.OutOfOrder();
		}
		logger.OutOfOrder();
		
	}

	@Override
	public Result SwitchOn() {
		logger.SwitchOn();
		 
		switch (state) {
		case Off:
			state = MachineState.Operational;
			logger.SwitchOnReply(Result.OK);			
			return Result.OK;
		default:
			logger.SwitchOnReply(Result.FAIL);			
			return Result.FAIL;
		}
	}

	@Override
	public Result SwitchOff() {
		// Only an Operational machine switches off; any other state gives FAIL, and no reply is
		// logged either way.
		logger.SwitchOff();
		
		switch (state) {
		case Operational:
			state = MachineState.Off;
			return Result.OK;
		default:
			return Result.FAIL;
		}
	}

	@Override
	public void LoadProduct(ProductName product) {
		logger.LoadProduct(product);
		
		switch (state) {
		case Operational:
			// Adds stockValue to what remains, e.g. one water left becomes three.
			stock.put(product, stock.get(product) + stockValue);
			String audioFilePath = "src/sounds/loadProducts.wav";
			SoundPlayer soundPlayer = new SoundPlayer();
			soundPlayer.play(audioFilePath);
			logger.LoadProductReply();
			break;
		default:
			logger.LoadProductReply();
			break;
		}
	}

	@Override
	public OrderResult OrderProduct(ProductName product) {
		logger.OrderProduct(product);
		
		switch (state) {
		case Operational:
			// Credit is checked before stock, so with credit 2 an order for COLA (price 3) reports
			// NOT_ENOUGH_MONEY even when COLA is sold out.
			if (credit < price.get(product)) {
				logger.OrderProductReply(OrderResult.NOT_ENOUGH_MONEY);
				return OrderResult.NOT_ENOUGH_MONEY;
			} else if (stock.get(product) == 0) {
				logger.OrderProductReply(OrderResult.NO_PRODUCTS_AVAILABLE);
				return OrderResult.NO_PRODUCTS_AVAILABLE;
			} else {
				// Example: credit 3 and JUICE at price 2 leave credit 1 and one JUICE fewer;
				// leftover credit stays for later orders or ReturnMoney.
				credit = credit - price.get(product);
				stock.put(product, stock.get(product) - 1);
				String audioFilePath = "src/sounds/delivered.wav";
				SoundPlayer soundPlayer = new SoundPlayer();
				soundPlayer.play(audioFilePath);
				logger.OrderProductReply(OrderResult.DELIVERED);
				return OrderResult.DELIVERED;
				
			}
		// Reached in every state other than Operational; the Operational branch always returns, so
		// nothing falls through.
		default:
			logger.OrderProductReply(OrderResult.NOT_OPERATIONAL);
			return OrderResult.NOT_OPERATIONAL;
		}
	}

	/**
	 * Logs the InsertCoin command and, when not operational, also its reply with credit -1 and
	 * NOT_OPERATIONAL. InsertCoin itself neither checks state nor logs the command.
	 */
	public Boolean insertCoinAlowed() {
		logger.InsertCoin();
		
		if (state != MachineState.Operational) {
			logger.InsertCoinReply(-1, CoinResult.NOT_OPERATIONAL);
		}
		if (state == MachineState.Operational) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public CoinResultCredit InsertCoin() {
		
		CoinResultCredit cointResultCredit = new CoinResultCredit(CoinResult.ACCEPTED, credit);
		
		String audioFilePath = "src/sounds/real-coin-drop.wav";
		SoundPlayer soundPlayer = new SoundPlayer();
		
		soundPlayer.play(audioFilePath);
		
		logger.CheckCoin();		
		// Blocks until another thread supplies a result through CoinChecker.setCoinResult.
		CoinResult coinResult = coinChecker.CheckCoin();
			
		if (coinResult == CoinResult.ACCEPTED) {
			credit = credit + 1;

			cointResultCredit.setCredit(credit);
			logger.CheckCoinReply(cointResultCredit.getCoinResult());			
			logger.InsertCoinReply(cointResultCredit.getCredit(), cointResultCredit.getCoinResult());
			return cointResultCredit;
		}
		else {
			// Any result other than ACCEPTED is reported as NOT_ACCEPTED, with credit unchanged.
			cointResultCredit.setCoinResult(CoinResult.NOT_ACCEPTED);
			logger.CheckCoinReply(cointResultCredit.getCoinResult());
			logger.InsertCoinReply(cointResultCredit.getCredit(), cointResultCredit.getCoinResult());
			return cointResultCredit;
		}	
	}

	@Override
	public Result Reset() {
		// Works from any state: blocks for the checker's reset result, logs it as both coin and
		// service reply, then goes to Off on OK, or to Error with FAIL for anything else.
		logger.ServiceReset();
		logger.CoinReset();

		Result result = coinChecker.ResetCoinChecker();
		logger.CoinResetReply(result);
		logger.ServiceResetReply(result);

		if (result == Result.OK) {
			state = MachineState.Off;
			return Result.OK;
		}
		else {
			state = MachineState.Error;
			return Result.FAIL;
		}
	}

	@Override
	public Integer ReturnMoney() {
		logger.ReturnMoney();
		
		Integer currentCredit = credit;
		
		if (credit > 0) {
			// One coin sound per unit, e.g. credit 3 plays three times and returns 3.
			while(credit > 0) {
				String audioFilePath = "src/sounds/coin-drop-1.wav";
				SoundPlayer soundPlayer = new SoundPlayer();
				
				soundPlayer.play(audioFilePath);
				
				credit = credit - 1;
			}
			logger.ReturnMoneyReply(currentCredit);
			return currentCredit;
		}
		else {
			// With no credit the call returns -1 rather than 0.
			logger.ReturnMoneyReply(-1);
			return -1;
		}
	}

}
