// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common.chip;

public class Consts {
	/**
	 * Name of the chip's system hardware interface, as the address mapper builder takes it.
	 */
	public static final String systemHwInterfaceStr = "systemHwInterface";
}
