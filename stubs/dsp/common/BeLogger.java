// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

/**
 * Console logger: info to standard output, errors to standard error, debug only in debug mode.
 */
public class BeLogger {

	public void info(String message) {
		System.out.println("INFO: " + message);
	}

	public void debug(String message) {
		if (TestOptions.getInstance().isDebugMode()) {
			System.out.println("DEBUG: " + message);
		}
	}

	public void error(String message) {
		System.err.println("ERROR: " + message);
	}

	public void error(String message, Throwable cause) {
		error(message + ": " + cause);
	}

	public void error(Object object) {
		error(String.valueOf(object));
	}
}
