// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

import java.io.File;

public class SystemSettings {
	public static final String FILE_SEP = File.separator;
}
