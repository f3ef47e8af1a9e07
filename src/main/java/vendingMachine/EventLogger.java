/*
 * Writes a plain-text trace of the vending machine's interface traffic to a file named after the
 * given name plus an .events suffix. Open creates the file, writes a header of connections and
 * components, and must precede any event method, since they all write through the writer it
 * creates. Each event method writes one record: a kind word with a timestamp and elapsed seconds,
 * sender and receiver component and port, interface and method, then any typed parameter lines,
 * End and a blank line. Close ends the trace.
 */
package vendingMachine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import types.CoinResult;
import types.OrderResult;
import types.ProductName;
import types.Result;

public class EventLogger {
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SSS");
	/**
	 * Millisecond time of the previous record, shared by all instances; zero means no record yet,
	 * so the first record reports 0.0 seconds.
	 */
	private static long dateInMs = 0;
	
	public File trace;
	public PrintWriter writer;			
	
	/**
	 * Command records run from caller to the machine; the matching Reply swaps sender and receiver
	 * and adds a result line.
	 */
	public void SwitchOn() {
		writer.print("Command");
		PrintTime();
		writer.println(" service servicePort vm vmServicePort IService SwitchOn");	
		writer.println("End");	
		writer.println("");	
		
	}

	public void SwitchOnReply(Result result) {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmServicePort service servicePort IService SwitchOn");	
		writer.println("enum Result " + result.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void LoadProduct(ProductName product) {
		writer.print("Command");
		PrintTime();
		writer.println(" service servicePort vm vmServicePort IService LoadProduct");	
		writer.println("enum ProductName " + product.name());	
		writer.println("End");	
		writer.println("");	
	}


	public void LoadProductReply() {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmServicePort service servicePort IService LoadProduct");	
		writer.println("End");	
		writer.println("");	
	}

	/**
	 * Logged as a Signal with no reply record, and MachineLogic.SwitchOff writes no reply.
	 */
	public void SwitchOff() {
		writer.print("Signal");		
		PrintTime();		
		writer.println(" service servicePort vm vmServicePort IService SwitchOff");	
		writer.println("End");	
		writer.println("");			
	}
	
	/**
	 * Notification from the machine to the service side after a coin checker fault.
	 */
	public void OutOfOrder() {
		writer.print("Notification");		
		PrintTime();		
		writer.println(" vm vmServicePort service servicePort IService OutOfOrder");	
		writer.println("End");	
		writer.println("");			
	}
	
	/**
	 * Records the fault as sent from the coin checker to the machine.
	 */
	public void CoinError() {
		writer.print("Notification");		
		PrintTime();		
		writer.println(" coin coinPort vm vmCoinPort ICoinCheck CoinCheckerProblem");	
		writer.println("End");	
		writer.println("");			
	}
	
	public void ServiceReset() {
		writer.print("Command");
		PrintTime();
		writer.println(" service servicePort vm vmServicePort IService Reset");	
		writer.println("End");	
		writer.println("");	
	}
	
	public void ServiceResetReply(Result result) {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmServicePort service servicePort IService Reset");	
		writer.println("enum Result " + result.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void CoinReset() {
		writer.print("Command");
		PrintTime();
		writer.println(" vm vmCoinPort coin coinPort ICoinCheck ResetCoinChecker");	
		writer.println("End");	
		writer.println("");	
	}

	
	public void CoinResetReply(Result result) {
		writer.print("Reply");
		PrintTime();
		writer.println(" coin coinPort vm vmCoinPort ICoinCheck ResetCoinChecker");	
		writer.println("enum Result " + result.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void InsertCoin() {
		writer.print("Command");
		PrintTime();
		writer.println(" user userPort vm vmUserPort IUser InsertCoin");	
		writer.println("End");	
		writer.println("");	
	}
	
	/**
	 * Value is the credit after the coin, or -1 when the coin was refused because the machine was
	 * not operational.
	 */
	public void InsertCoinReply(Integer value, CoinResult result) {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmUserPort user userPort IUser InsertCoin");	
		writer.println("int " + value.toString());	
		writer.println("enum CoinResult " + result.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void CheckCoin() {
		writer.print("Command");
		PrintTime();
		writer.println(" vm vmCoinPort coin coinPort ICoinCheck CheckCoin");	
		writer.println("End");	
		writer.println("");	
	}
	
	public void CheckCoinReply(CoinResult result) {
		writer.print("Reply");
		PrintTime();
		writer.println(" coin coinPort vm vmCoinPort ICoinCheck CheckCoin");	
		writer.println("enum CoinResult " + result.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void ReturnMoney() {
		writer.print("Command");
		PrintTime();
		writer.println(" user userPort vm vmUserPort IUser ReturnMoney");	
		writer.println("End");	
		writer.println("");	
	}
	
	/**
	 * Value is the credit paid back, or -1 when there was none.
	 */
	public void ReturnMoneyReply(Integer value) {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmUserPort user userPort IUser ReturnMoney");	
		writer.println("int " + value.toString());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void OrderProduct(ProductName product) {
		writer.print("Command");
		PrintTime();
		writer.println(" user userPort vm vmUserPort IUser OrderProduct");	
		writer.println("enum ProductName " + product.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	public void OrderProductReply(OrderResult res) {
		writer.print("Reply");
		PrintTime();
		writer.println(" vm vmUserPort user userPort IUser OrderProduct");	
		writer.println("enum OrderResult " + res.name());	
		writer.println("End");	
		writer.println("");	
	}
	
	/**
	 * Writes wall-clock time and seconds since the previous record. Example: previous record at
	 * millis 1250 and now 2750 gives (2750 - 1250) / 1000 = 1.5.
	 */
	public void PrintTime() {
		Calendar calendar = Calendar.getInstance();		
		long millis = calendar.getTimeInMillis();
		
		writer.print(" " + dateFormat.format(millis));			
		
		double duration = 0;
		if (dateInMs > 0) duration = (millis - dateInMs) / 1000.0;

		writer.print(" " + duration);
		dateInMs = millis;
		
	}
	
	/**
	 * An IOException while creating the file is only printed, and opening still goes on to the
	 * writer.
	 */
	public void Open(String filename) {
		try {
			trace = new File(filename + ".events");
			if (trace.createNewFile()) {
				System.out.println("File " + trace.getName() + " created");
				System.out.println("Refresh project (F5) to see file");
			} else {
				System.out.println("File " + trace.getName() + " will be overwritten.");				
			}
		} catch (IOException e) {
			System.out.println("An error occurred when creating file.");
			e.printStackTrace();
		}
		
		// If the file cannot be opened, the error is thrown on, so no logging runs on a null writer.
		try {
			// A PrintWriter on a File truncates an existing file, so an earlier trace with the
			// same name is replaced.
			writer = new PrintWriter(trace);
		} catch (FileNotFoundException e) {
			System.out.println("An error occurred when creating PrinterWriter.");
			throw new UncheckedIOException(e);
		}
		
		// Header sections: connections as (component, port, interface, component, port) tuples,
		// the component list, then the events section that the records fill.
		writer.println("connections");
		writer.println("(user, userPort, IUser, vm, vmUserPort)");
		writer.println("(service, servicePort, IService, vm, vmServicePort)");
		writer.println("(vm, vmCoinPort, ICoinCheck, coin, coinPort)");
		writer.println("");		

		writer.println("components");
		writer.println("VendingMachine vm");
		writer.println("");		

		writer.println("events");
		writer.println("");	
		
	}
	
	/**
	 * Closing flushes buffered records to the file; without it the trace may end incomplete.
	 */
	public void Close() {
		writer.close();
	}

}
