// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

/**
 * Process-wide test options: the shared logger, the debug mode switch and the assertion check.
 */
public class TestOptions {
	private static TestOptions instance = null;

	public final BeLogger logger = new BeLogger();
	private boolean debugMode = false;

	public static TestOptions getInstance() {
		if (instance == null) {
			instance = new TestOptions();
		}
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * A failed check is logged as an error and thrown, so it surfaces to the caller.
	 */
	public void assertion(boolean condition, String message) {
		if (!condition) {
			logger.error(message);
			throw new AssertionError(message);
		}
	}
}
