// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

import java.nio.file.Paths;

public class Calc {

	/**
	 * Joins a directory and a file name into one path.
	 */
	public static String fullfile(String dir, String name) {
		return Paths.get(dir, name).toString();
	}
}
