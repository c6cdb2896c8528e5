// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

import dsp.common.enums.ProcTypes;

import java.util.EnumMap;
import java.util.Map;

/**
 * The RMA (resource manager) id of each process, and the process whose engines each process
 * borrows for allocation.
 */
public class RmaId {
	private static final Map<ProcTypes, Integer> rmaIds = new EnumMap<>(ProcTypes.class);
	public static final Map<ProcTypes, ProcTypes> convertingProcTypeTable = new EnumMap<>(ProcTypes.class);

	static {
		rmaIds.put(ProcTypes.PROCESS0_SDSPC, 0);
		rmaIds.put(ProcTypes.PROCESS0_SDSPA, 1);
		rmaIds.put(ProcTypes.PROCESS0_CPL1ATOL2, 2);
		rmaIds.put(ProcTypes.PROCESS0_CPL2TOL1A, 3);
		rmaIds.put(ProcTypes.PROCESS0_CPL1ATOL1A, 4);
		rmaIds.put(ProcTypes.PROCESS0_CPL2TOL1C, 5);
		rmaIds.put(ProcTypes.PROCESS0_CPL2ToL2, 6);
		rmaIds.put(ProcTypes.CONTROL, 7);
		rmaIds.put(ProcTypes.PROCESS1_SDSPC, 8);
		rmaIds.put(ProcTypes.PROCESS1_SDSPA, 9);

		for (ProcTypes procType : ProcTypes.values()) {
			convertingProcTypeTable.put(procType, procType);
		}
		convertingProcTypeTable.put(ProcTypes.PROCESS1_SDSPC, ProcTypes.PROCESS0_SDSPC);
		convertingProcTypeTable.put(ProcTypes.PROCESS1_SDSPA, ProcTypes.PROCESS0_SDSPA);
	}

	/**
	 * Null for a process without an RMA (UNDEFINED, VIRTUAL).
	 */
	public static Integer getRmaId(ProcTypes procType) {
		return rmaIds.get(procType);
	}
}
