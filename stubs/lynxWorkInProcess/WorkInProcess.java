// Stand-in for the toolchain's lynxWorkInProcess module, written from this project's calls.
package lynxWorkInProcess;

/**
 * Switches of features still in progress.
 */
public class WorkInProcess {
	/**
	 * Whether the control code holds several start and end breakpoints per function.
	 */
	public static boolean multipleStartEndBreakpointsInCode = false;

	/**
	 * Right shift from a byte address to the word address kept in a bank word.
	 */
	public static int addressAdjust = 2;
}
