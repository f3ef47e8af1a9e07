package types;

/**
 * State of the machine: switched off, selling, or out of order after a coin checker problem.
 */
public enum MachineState {
	Off,
	Operational,
	/**
	 * SwitchOn fails in this state; a successful Reset moves the machine to Off.
	 */
	Error
}
