// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common.enums;

/**
 * Processes of the chip, each with the index of the process group it belongs to.
 */
public enum ProcTypes {
	UNDEFINED(-1),
	VIRTUAL(-1),
	CONTROL(0),
	PROCESS0_SDSPC(0),
	PROCESS0_SDSPA(0),
	PROCESS0_CPL1ATOL2(0),
	PROCESS0_CPL2TOL1A(0),
	PROCESS0_CPL1ATOL1A(0),
	PROCESS0_CPL2TOL1C(0),
	PROCESS0_CPL2ToL2(0),
	PROCESS1_SDSPC(1),
	PROCESS1_SDSPA(1);

	private final int processIndex;

	ProcTypes(int processIndex) {
		this.processIndex = processIndex;
	}

	public int getProcessIndex() {
		return processIndex;
	}
}
