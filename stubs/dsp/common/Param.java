// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

/**
 * A typed parameter value kept as two strings: the type name and the value text.
 */
public class Param {
	public String type;
	public String val;

	public Param(String type, String val) {
		this.type = type;
		this.val = val;
	}

	public Param(String val) {
		this("String", val);
	}

	public Param(Integer val) {
		this("Integer", String.valueOf(val));
	}

	public Param(Boolean val) {
		this("Boolean", String.valueOf(val));
	}

	public int getInt() {
		return Integer.parseInt(val);
	}

	public String getString() {
		return val;
	}

	public boolean getBoolean() {
		return Boolean.parseBoolean(val);
	}
}
