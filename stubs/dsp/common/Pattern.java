// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

/**
 * length marks, the first at startIdx and each next one inc further.
 */
public class Pattern {
	public int startIdx;
	public int inc;
	public int length;

	public Pattern(int startIdx, int inc, int length) {
		this.startIdx = startIdx;
		this.inc = inc;
		this.length = length;
	}
}
