// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

import dsp.common.enums.ProcTypes;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What an engine must be or offer: its type, the processor it runs under, its copy types and its
 * functions. Plain fields, so it is saved to JSON and read back as it is.
 */
public class EngCapabilities {

	public enum EngineType {
		CONTROL, DSPA, DSPC, SCPU, COPY, PSUM
	}

	public enum CopyType {
		NSDMA, SDMA, DFM_SRC, DFM_SNK, DFM_SRC_SNK
	}

	public enum Functionality {
		Decompression
	}

	private EngineType engineType;
	private EngineType engineUnderProcess;
	private Set<CopyType> copyType = new LinkedHashSet<>();
	private Set<Functionality> functionality = new LinkedHashSet<>();
	private Set<String> memoryConnectivity = new LinkedHashSet<>();
	private Set<String> asipConnectivity = new LinkedHashSet<>();

	/**
	 * The type of the processor that runs the given process; null for no real process.
	 */
	public static EngineType getProcess(ProcTypes procType) {
		switch (procType) {
		case CONTROL:
			return EngineType.CONTROL;
		case PROCESS0_SDSPC:
		case PROCESS1_SDSPC:
		case PROCESS0_CPL2TOL1C:
		case PROCESS0_CPL2ToL2:
			return EngineType.DSPC;
		case PROCESS0_SDSPA:
		case PROCESS1_SDSPA:
		case PROCESS0_CPL1ATOL2:
		case PROCESS0_CPL2TOL1A:
		case PROCESS0_CPL1ATOL1A:
			return EngineType.DSPA;
		default:
			return null;
		}
	}

	public EngineType getEngineType() {
		return engineType;
	}

	public void setEngineType(EngineType engineType) {
		this.engineType = engineType;
	}

	public EngineType getEngineUnderProcess() {
		return engineUnderProcess;
	}

	public void setEngineUnderProcess(EngineType engineUnderProcess) {
		this.engineUnderProcess = engineUnderProcess;
	}

	public void add(CopyType type) {
		copyType.add(type);
	}

	public void add(Functionality func) {
		functionality.add(func);
	}

	/**
	 * Merges the other requirements' sets into these; the engine type is left as it is.
	 */
	public void addAll(EngCapabilities other) {
		copyType.addAll(other.copyType);
		functionality.addAll(other.functionality);
		memoryConnectivity.addAll(other.memoryConnectivity);
		asipConnectivity.addAll(other.asipConnectivity);
	}

	public boolean contains(CopyType type) {
		return copyType.contains(type);
	}

	public boolean contains(Functionality func) {
		return functionality.contains(func);
	}

	public Set<CopyType> getCopyType() {
		return copyType;
	}

	public Set<Functionality> getFunctionality() {
		return functionality;
	}

	public Set<String> getMemoryConnectivity() {
		return memoryConnectivity;
	}

	public Set<String> getAsipConnectivity() {
		return asipConnectivity;
	}
}
