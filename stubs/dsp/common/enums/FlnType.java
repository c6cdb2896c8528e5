// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common.enums;

/**
 * Function type: front end or back end.
 */
public enum FlnType {
	FE,
	BE
}
