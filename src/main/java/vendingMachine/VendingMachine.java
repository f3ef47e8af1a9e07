/*
 * Builds a coin checker and a MachineLogic over it, then reads console lines and turns each into
 * one machine or coin checker call, printing the reply. The coin checker reports to the machine
 * through a listener, and the machine reports going out of order through a listener that prints
 * "OutOfOrder". Reset and InsertCoin run on their own threads, so the input loop stays free to
 * read further lines such as the CheckCoin or ResetCoinChecker answer. Logging starts in the
 * constructor and stops only after the input loop ends.
 */
package vendingMachine;

import java.util.Scanner;
import java.util.function.Supplier;

import types.CoinResult;
import types.CoinResultCredit;
import types.ProductName;
import types.Result;

/**
 * Console start: joins the machine to its coin checker and takes one typed command a line.
 */
public class VendingMachine {
	/**
	 * Printed once at start and again for any line that is not understood; the test counts these
	 * printouts.
	 */
	static final String COMMANDS = "Commands: SwitchOn, SwitchOff, LoadProduct <product>, Reset, InsertCoin, ReturnMoney, "
			+ "OrderProduct <product>, CheckCoin ACCEPTED|NOT_ACCEPTED, ResetCoinChecker OK|FAIL|NOT_ALLOWED, "
			+ "CoinCheckerProblem, quit; <product> is WATER, JUICE or COLA";

	public CoinChecker coinChecker;
	public MachineLogic machine;

	/**
	 * traceName goes to startLogging; the test reads the trace back from traceName plus ".events".
	 */
	public VendingMachine(String traceName) {
		coinChecker = new CoinChecker();
		coinChecker.init();
		machine = new MachineLogic(coinChecker);
		machine.init();
		// Without this registration, coin checker events such as raiseCoinCheckerProblem would not
		// put the machine into Error.
		coinChecker.addCoinCheckerListener(machine);
		machine.addOutOfOrderListener(() -> System.out.println("OutOfOrder"));
		machine.startLogging(traceName);
	}

	/**
	 * Runs one typed command; an unknown command or name prints the command list.
	 */
	void run(String line) {
		// A blank line splits to a single empty word and falls to the default branch. A command
		// without a second word gets "" as its name, and valueOf rejects that.
		String[] words = line.trim().split("\\s+");
		String name = words.length > 1 ? words[1] : "";
		try {
			switch (words[0]) {
			case "SwitchOn":
				System.out.println("SwitchOn: " + machine.SwitchOn());
				break;
			case "SwitchOff":
				System.out.println("SwitchOff: " + machine.SwitchOff());
				break;
			case "LoadProduct":
				// "LoadProduct TEA" makes valueOf throw IllegalArgumentException, which the catch
				// turns into the command list.
				ProductName product = ProductName.valueOf(name);
				machine.LoadProduct(product);
				System.out.println("LoadProduct: " + product + " " + machine.stock.get(product));
				break;
			case "Reset":
				inBackground(() -> "Reset: " + machine.Reset());
				break;
			case "InsertCoin":
				// Checked on the calling thread, so a refusal prints NOT_OPERATIONAL at once and
				// no thread is started.
				if (!machine.insertCoinAlowed()) {
					System.out.println("InsertCoin: " + CoinResult.NOT_OPERATIONAL);
				} else {
					inBackground(() -> {
						CoinResultCredit coinResultCredit = machine.InsertCoin();
						return "InsertCoin: " + coinResultCredit.getCoinResult() + ", credit " + coinResultCredit.getCredit();
					});
				}
				break;
			case "ReturnMoney":
				System.out.println("ReturnMoney: " + machine.ReturnMoney());
				break;
			case "OrderProduct":
				System.out.println("OrderProduct: " + machine.OrderProduct(ProductName.valueOf(name)));
				break;
			case "CheckCoin":
				// CheckCoin and ResetCoinChecker only set the answer the coin checker will give;
				// they print nothing themselves.
				coinChecker.setCoinResult(CoinResult.valueOf(name));
				break;
			case "ResetCoinChecker":
				coinChecker.setResult(Result.valueOf(name));
				break;
			case "CoinCheckerProblem":
				coinChecker.raiseCoinCheckerProblem();
				break;
			default:
				System.out.println(COMMANDS);
			}
		} catch (IllegalArgumentException e) {
			System.out.println(COMMANDS);
		}
	}

	/**
	 * Runs an operation that waits for the coin checker's answer, and prints its reply when it comes.
	 */
	private static void inBackground(Supplier<String> operation) {
		// A daemon thread does not keep the JVM running, so quitting while an operation still
		// waits for an answer still ends the program.
		Thread thread = new Thread(() -> System.out.println(operation.get()));
		thread.setDaemon(true);
		thread.start();
	}

	public static void main(String[] args) {
		VendingMachine vendingMachine = new VendingMachine(args.length > 0 ? args[0] : "vendingMachine");
		System.out.println(COMMANDS);
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine()) {
			String line = input.nextLine();
			// Compared after trimming, so " quit " also ends the loop.
			if (line.trim().equals("quit")) {
				break;
			}
			vendingMachine.run(line);
		}
		// Reached on quit or at end of input; the trace is read only after this call.
		vendingMachine.machine.stopLogging();
	}
}
