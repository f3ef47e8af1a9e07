/*
 * Each test builds a fresh VendingMachine whose trace goes into a JUnit temporary folder, and
 * drives MachineLogic and CoinChecker through the start class's public fields. The insertCoin
 * helper sets the coin checker's answer before inserting, so InsertCoin runs on the test thread.
 * The printed helper captures what an action writes to System.out. The last test feeds standard
 * input to main and checks the console text.
 */
package vendingMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import types.CoinResult;
import types.CoinResultCredit;
import types.MachineState;
import types.OrderResult;
import types.ProductName;
import types.Result;

/**
 * Each job through the machine that the start class joins.
 */
public class VendingMachineTest {
	/**
	 * Gives each test a new directory that is deleted afterwards, so traces from different tests
	 * never mix.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String traceName;
	private VendingMachine vm;

	@Before
	public void setUp() {
		// The trace is written as this path plus ".events", as writesTheEventTrace reads it.
		traceName = folder.getRoot() + "/trace";
		vm = new VendingMachine(traceName);
	}

	/**
	 * Asserting insertCoinAlowed here means a machine that is not Operational fails at this point,
	 * not inside InsertCoin.
	 */
	private CoinResultCredit insertCoin(CoinResult answer) {
		vm.coinChecker.setCoinResult(answer);
		assertTrue(vm.machine.insertCoinAlowed());
		return vm.machine.InsertCoin();
	}

	/**
	 * System.out is restored in finally even if the action throws. The autoflushing stream puts
	 * all output in the buffer before it is read.
	 */
	private String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void switchesOnAndOff() {
		// The machine starts Off, so SwitchOff fails first, and a second SwitchOn fails once it is
		// on.
		assertEquals(Result.FAIL, vm.machine.SwitchOff());
		assertEquals(Result.OK, vm.machine.SwitchOn());
		assertEquals(Result.FAIL, vm.machine.SwitchOn());
		assertEquals(Result.OK, vm.machine.SwitchOff());
		assertEquals(MachineState.Off, vm.machine.state);
	}

	@Test
	public void loadsProductsOnlyWhenOperational() {
		// The first load happens while Off and still changes the count: it reads 2 after it and 4
		// after a second load once Operational.
		vm.machine.LoadProduct(ProductName.COLA);
		assertEquals(2, (int) vm.machine.stock.get(ProductName.COLA));
		vm.machine.SwitchOn();
		vm.machine.LoadProduct(ProductName.COLA);
		assertEquals(4, (int) vm.machine.stock.get(ProductName.COLA));
	}

	@Test
	public void insertsCoins() {
		assertFalse(vm.machine.insertCoinAlowed());
		vm.machine.SwitchOn();
		CoinResultCredit accepted = insertCoin(CoinResult.ACCEPTED);
		assertEquals(CoinResult.ACCEPTED, accepted.getCoinResult());
		// One accepted coin gives credit 1; a rejected coin leaves it at 1.
		assertEquals(1, (int) accepted.getCredit());
		CoinResultCredit rejected = insertCoin(CoinResult.NOT_ACCEPTED);
		assertEquals(CoinResult.NOT_ACCEPTED, rejected.getCoinResult());
		assertEquals(1, (int) rejected.getCredit());
		assertEquals(1, (int) vm.machine.getCredit());
	}

	@Test
	public void ordersProducts() {
		vm.machine.SwitchOn();
		insertCoin(CoinResult.ACCEPTED);
		// A credit of 1 is too little for JUICE; a credit of 3 buys it and leaves credit 1 and
		// JUICE stock 1.
		assertEquals(OrderResult.NOT_ENOUGH_MONEY, vm.machine.OrderProduct(ProductName.JUICE));
		insertCoin(CoinResult.ACCEPTED);
		insertCoin(CoinResult.ACCEPTED);
		assertEquals(OrderResult.DELIVERED, vm.machine.OrderProduct(ProductName.JUICE));
		assertEquals(1, (int) vm.machine.getCredit());
		assertEquals(1, (int) vm.machine.stock.get(ProductName.JUICE));
		assertEquals(OrderResult.DELIVERED, vm.machine.OrderProduct(ProductName.WATER));
		insertCoin(CoinResult.ACCEPTED);
		assertEquals(OrderResult.DELIVERED, vm.machine.OrderProduct(ProductName.WATER));
		insertCoin(CoinResult.ACCEPTED);
		// Two WATER deliveries emptied the stock, so a third order fails on stock even with a coin
		// inserted.
		assertEquals(OrderResult.NO_PRODUCTS_AVAILABLE, vm.machine.OrderProduct(ProductName.WATER));
		vm.machine.SwitchOff();
		// Once Off, ordering reports NOT_OPERATIONAL.
		assertEquals(OrderResult.NOT_OPERATIONAL, vm.machine.OrderProduct(ProductName.WATER));
	}

	@Test
	public void returnsMoney() {
		vm.machine.SwitchOn();
		insertCoin(CoinResult.ACCEPTED);
		insertCoin(CoinResult.ACCEPTED);
		// Returns the whole credit of 2 and clears it; with no credit, ReturnMoney returns -1.
		assertEquals(2, (int) vm.machine.ReturnMoney());
		assertEquals(0, (int) vm.machine.getCredit());
		assertEquals(-1, (int) vm.machine.ReturnMoney());
	}

	@Test
	public void coinCheckerProblemPutsTheMachineOutOfOrderUntilReset() {
		vm.machine.SwitchOn();
		// The problem is raised on the coin checker and reaches the machine through the listener
		// registered in the constructor, which prints "OutOfOrder".
		assertTrue(printed(() -> vm.coinChecker.raiseCoinCheckerProblem()).contains("OutOfOrder"));
		assertEquals(MachineState.Error, vm.machine.state);
		assertEquals(Result.FAIL, vm.machine.SwitchOn());
		// setResult picks the answer to the next reset: FAIL keeps the state at Error, and OK
		// moves it to Off rather than Operational.
		vm.coinChecker.setResult(Result.FAIL);
		assertEquals(Result.FAIL, vm.machine.Reset());
		assertEquals(MachineState.Error, vm.machine.state);
		vm.coinChecker.setResult(Result.OK);
		assertEquals(Result.OK, vm.machine.Reset());
		assertEquals(MachineState.Off, vm.machine.state);
	}

	@Test
	public void writesTheEventTrace() throws Exception {
		vm.machine.SwitchOn();
		insertCoin(CoinResult.ACCEPTED);
		vm.machine.stopLogging();
		// Expects a connections header, then a components section naming the machine "vm". It also
		// expects a call line from user to vm for InsertCoin and a reply line from vm with credit
		// int 1 and ACCEPTED.
		String trace = Files.readString(folder.getRoot().toPath().resolve("trace.events"));
		assertTrue(trace.startsWith("connections\n"));
		assertTrue(trace.contains("components\nVendingMachine vm\n"));
		assertTrue(trace.contains(" user userPort vm vmUserPort IUser InsertCoin\nEnd\n"));
		assertTrue(trace.contains(" vm vmUserPort user userPort IUser InsertCoin\nint 1\nenum CoinResult ACCEPTED\nEnd\n"));
	}

	@Test
	public void mainRunsTypedCommands() {
		// Standard input is replaced before main builds its Scanner. "OrderProduct TEA" fails
		// valueOf and prints the command list.
		System.setIn(new ByteArrayInputStream("SwitchOn\nLoadProduct JUICE\nOrderProduct TEA\nquit\n".getBytes()));
		String out = printed(() -> VendingMachine.main(new String[] { traceName }));
		assertTrue(out.contains("SwitchOn: OK\n"));
		assertTrue(out.contains("LoadProduct: JUICE 4\n"));
		// The list is printed at start and once for TEA, so splitting on "Commands: " with limit
		// -1 gives 3 parts.
		assertEquals(3, out.split("Commands: ", -1).length);
	}
}
