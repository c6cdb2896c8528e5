// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common.enums;

public enum MemBankNames {
	L1A,
	L1C,
	L2,
	DDR
}
