/*
 * Describes one request for a processing engine and maps it to a concrete engine. The requirements
 * (engine type, copy types, process) live in an EngCapabilities, next to a process type, an index
 * engId and the engine chosen. fillEngMap fills a static table keyed by the string from the
 * four-argument toStringLogic. setEng formats the request the same way and looks it up, except
 * that decompression requests index the SDMA_C engines directly. fillEngMap must run before
 * setEng, or every lookup outside the decompression path misses and raises the assertion.
 */
package dradaLin;

import controlResources.common.EngCapabilities;
import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EngCapabilities.EngineType;
import controlResources.common.EngCapabilities.Functionality;
import controlResources.common.EnginesCommon;
import controlResources.common.EnginesTigerCaracal;
import controlResources.common.IEngines;
import controlResources.common.RmaId;

import dsp.common.TestOptions;
import dsp.common.enums.ProcTypes;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceAllocEngine {

	/**
	 * Holds the engine type, the copy types and the process for the request; getEngType and
	 * getCopyTypeReq read these from here rather than from separate fields.
	 */
	private EngCapabilities engRequirements = new EngCapabilities();
	private ProcTypes procType = ProcTypes.UNDEFINED;
	// The specific engine assigned to this request
	transient private IEngines engine = EnginesCommon.UNDEFINED;
	/**
	 * Index among the engines of one group, 0 by default; it is the last part of the lookup key
	 * and the offset in the decompression path of setEng.
	 */
	private Integer engId = 0;
	/**
	 * The candidate sets and engine are transient, so Java serialization and Gson's default
	 * settings skip them, while procType, engId and engRequirements are written.
	 */
	transient private Set<IEngines> capabaleEngines = new LinkedHashSet<>();
	transient private Set<IEngines> constraintedCapabaleEngines = new LinkedHashSet<>();

	@Override
	public String toString() {
		// Unlike toStringLogic this includes the engine, so its text never matches an engMap key
		// and must not be used for lookups.
		return "ResourceAllocEngine [procType=" + procType + ", cpEngType=" + getCopyTypeReq() + ", engType="
				+ getEngType() + ", engine=" + engine + ", engId=" + engId + "]";
	}

	/**
	 * Builds the engMap keys in fillEngMap; its text has to match the instance toStringLogic
	 * exactly, field order and labels included, or setEng finds nothing.
	 */
	public static String toStringLogic(ProcTypes procType, CopyType cpEngType, EngineType engType, Integer engId) {
		return "ResourceAllocEngine [procType=" + procType + ", cpEngType=" + cpEngType + ", engType=" + engType
				+ ", engId=" + engId + "]";
	}

	/**
	 * Uses the label "engineType=" and has no procType or engId, so its strings never equal an
	 * engMap key.
	 */
	public static String toStringLogic(EngineType engType, CopyType cpEngType) {
		return "ResourceAllocEngine [engineType=" + engType + ", cpEngType=" + cpEngType + "]";
	}

	/**
	 * Produces the same text as the instance toStringLogic for the given object.
	 */
	public static String toStringLogic(ResourceAllocEngine resAllocEng) {
		return "ResourceAllocEngine [procType=" + resAllocEng.procType + ", cpEngType="
				+ resAllocEng.getCopyTypeReq() + ", engType=" + resAllocEng.getEngType()
				+ ", engId=" + resAllocEng.engId + "]";
	}

	/**
	 * The key setEng looks up; changing this format without changing the four-argument static form
	 * breaks every table lookup.
	 */
	public String toStringLogic() {
		return "ResourceAllocEngine [procType=" + procType + ", cpEngType=" + getCopyTypeReq() + ", engType=" + getEngType()
				+ ", engId=" + engId + "]";
	}

	public ResourceAllocEngine() {
	}

	public ResourceAllocEngine(ProcTypes procType) {
		this();
		// Goes through setProcType so the requirements' engine-under-process is derived from the
		// process type too.
		setProcType(procType);
	}

	public ResourceAllocEngine(EngineType engType, CopyType cpEngType) {
		this();
		this.engRequirements.setEngineType(engType);
		// The copy type joins the requirement set; getCopyTypeReq later reports the first CopyType
		// constant found there.
		this.engRequirements.add(cpEngType);
	}

	public ResourceAllocEngine(EngineType engType, CopyType cpEngType, Integer engId) {
		this();
		this.engRequirements.setEngineType(engType);
		this.engRequirements.add(cpEngType);
		this.engId = engId;
	}

	public ResourceAllocEngine(EngineType engType, CopyType cpEngType, IEngines engine, Integer engId) {
		this();

		this.engRequirements.setEngineType(engType);
		this.engRequirements.add(cpEngType);
		this.engId = engId;
		this.engine = engine;
	}

	public ResourceAllocEngine(ProcTypes procType, CopyType cpEngType, EngineType engType, Integer engId) {
		this();
		this.engRequirements.setEngineType(engType);
		this.engRequirements.add(cpEngType);
		this.engId = engId;
		// The stored process type is the entry RmaId.convertingProcTypeTable gives for the
		// argument, not the argument itself.
		this.setProcType((ProcTypes) RmaId.convertingProcTypeTable.get(procType));
	}

	/**
	 * Requirement entries are added to this object's own EngCapabilities, but the two candidate
	 * sets are shared by reference with the source, so a change to either set shows in both
	 * objects.
	 */
	public ResourceAllocEngine(ResourceAllocEngine resourceAllocEngine) {
		this();
		this.engId = resourceAllocEngine.getEngId();
		this.engine = resourceAllocEngine.getEngine();
		this.engRequirements.addAll(resourceAllocEngine.getEngRequirements());
		this.engRequirements.setEngineType(resourceAllocEngine.getEngType());
		this.procType = resourceAllocEngine.getProcType();
		this.capabaleEngines = resourceAllocEngine.getCapabaleEngines();
		this.constraintedCapabaleEngines = resourceAllocEngine.getConstraintedCapabaleEngines();
}

	public Set<IEngines> getCapabaleEngines() {
		return capabaleEngines;
	}

	public void setCapabaleEngines(Set<IEngines> capabaleEngines) {
		this.capabaleEngines = capabaleEngines;
	}

	public Set<IEngines> getConstraintedCapabaleEngines() {
		return constraintedCapabaleEngines;
	}

	public void setConstraintedCapabaleEngines(Set<IEngines> constraintedCapabaleEngines) {
		this.constraintedCapabaleEngines = constraintedCapabaleEngines;
	}

	public EngCapabilities getEngRequirements() {
		return engRequirements;
	}

	public void addEngineRequirement(EngCapabilities engReqSet) {
		engRequirements.addAll(engReqSet);
	}

	public IEngines getEngine() {
		return engine;
	}

	public void setEngine(IEngines engine) {
		this.engine = engine;
	}

	public ProcTypes getProcType() {
		return procType;
	}
	
	public void setProcType(ProcTypes procType) {
		this.procType = procType;
		// Keeps the requirements' engine-under-process in step with procType; assigning procType
		// directly skips this.
		this.getEngRequirements().setEngineUnderProcess(EngCapabilities.getProcess(procType));
	}

	/**
	 * Scans CopyType in declaration order and returns the first one held in the requirements, so
	 * if several are present the earliest declared wins; NSDMA is returned when none is present.
	 */
	public CopyType getCopyTypeReq() {
		for(CopyType copyType:CopyType.values()) {
			if(this.engRequirements.contains(copyType))
				return copyType;
		}
		return CopyType.NSDMA;
	}

	public EngineType getEngType() {
		return engRequirements.getEngineType();
	}

	public Integer getEngId() {
		return engId;
	}

	public void setEngId(Integer engId) {
		this.engId = engId;
	}

	/**
	 * Compares only the assigned engines, by reference; two requests with different requirements
	 * or ids count as equal when they hold the same engine.
	 */
	public static boolean isEqual(ResourceAllocEngine eng1, ResourceAllocEngine eng2) {
		if (eng1.engine == eng2.engine)
			return true;
		return false;
	}

	// Currently returns the unique list unchanged
	public static List<ResourceAllocEngine> addToUniqueList(List<ResourceAllocEngine> uniqueList,
			List<ResourceAllocEngine> newList) {
		return uniqueList;
	}

	public static Map<String, IEngines> getEngMap() {
		return engMap;
	}

	/**
	 * Shared by all instances and empty until fillEngMap runs; a second fillEngMap call rewrites
	 * the same keys with the same values, so the contents stay the same.
	 */
	static private Map<String, IEngines> engMap = new LinkedHashMap<>();

	/**
	 * Within each group engId 0 to 3 picks one of four engines. Example: the key for
	 * (PROCESS0_SDSPC, DFM_SRC, COPY, 2) maps to SDMA_C2, and every SDSPA copy type (DFM_SNK,
	 * DFM_SRC, DFM_SRC_SNK, SDMA) maps engId n to SDMA_An.
	 */
	public static void fillEngMap() {
		// SDSPC
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPC, CopyType.NSDMA, EngineType.DSPC, 0), EnginesTigerCaracal.SDSP_C);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPC, CopyType.DFM_SRC, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_C0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPC, CopyType.DFM_SRC, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_C1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPC, CopyType.DFM_SRC, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_C2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPC, CopyType.DFM_SRC, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_C3);
		// SDSPA
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.NSDMA, EngineType.DSPA, 0), EnginesTigerCaracal.SDSP_A);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SNK, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SNK, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SNK, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SNK, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC_SNK, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC_SNK, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC_SNK, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SRC_SNK, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		// Others
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL2, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL2, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL2, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL2, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_SDSPA, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1A, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1A, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1A, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1A, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL1A, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_A0);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL1A, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_A1);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL1A, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_A2);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL1ATOL1A, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_A3);
		// The CPL2TOL1C and CPL2ToL2 processes use the upper SDMA_C engines: engId n maps to
		// SDMA_C(4+n), while SDSPC copies use SDMA_C0 to SDMA_C3.
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1C, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_C4);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1C, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_C5);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1C, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_C6);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2TOL1C, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_C7);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2ToL2, CopyType.SDMA, EngineType.COPY, 0), EnginesTigerCaracal.SDMA_C4);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2ToL2, CopyType.SDMA, EngineType.COPY, 1), EnginesTigerCaracal.SDMA_C5);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2ToL2, CopyType.SDMA, EngineType.COPY, 2), EnginesTigerCaracal.SDMA_C6);
		engMap.put(toStringLogic(ProcTypes.PROCESS0_CPL2ToL2, CopyType.SDMA, EngineType.COPY, 3), EnginesTigerCaracal.SDMA_C7);
	}

	/**
	 * The decompression check comes first, so a decompression request never takes its engine from
	 * the table; whichever engine is chosen is stored on the request and also returned.
	 */
	public static IEngines setEng(ResourceAllocEngine resAllocEng) {
		// The key is built from procType, the first copy type found, the engine type and engId.
		String str = resAllocEng.toStringLogic();
		IEngines allocatedEngine = EnginesCommon.UNDEFINED;
		// Decompression requests take the SDMA_C engine at offset engId
		if (resAllocEng.getEngRequirements().contains(Functionality.Decompression)) {
			// Relies on the SDMA_C engines being consecutive EnginesTigerCaracal constants
			// starting at SDMA_C0; engId 2 picks the constant two places after SDMA_C0, and an
			// offset past the last constant throws ArrayIndexOutOfBoundsException.
			allocatedEngine=EnginesTigerCaracal.values()[EnginesTigerCaracal.SDMA_C0.ordinal()+resAllocEng.getEngId()];
			resAllocEng.setEngine(allocatedEngine);
		} else if (engMap.get(str) != null) {
			allocatedEngine = engMap.get(str);
			resAllocEng.setEngine(allocatedEngine);
		} else {
			// On a miss the request's engine is reset to UNDEFINED, the assertion is reported
			// through TestOptions, and UNDEFINED is returned.
			resAllocEng.setEngine(EnginesCommon.UNDEFINED);
			TestOptions.getInstance().assertion(false, "No Engine Allocation for this request");
		}
		return allocatedEngine;
	}
	
	/**
	 * String.valueOf prints "null" for any requirement part that is not set, instead of throwing.
	 */
	public String engRequirementsToString() {
		String res = "";
		res += " EngineType: " + String.valueOf(engRequirements.getEngineType());
		res += "; EngineUnderProcess: " + String.valueOf(engRequirements.getEngineUnderProcess());
		res += "; CopyType: " + String.valueOf(engRequirements.getCopyType());
		res += "; Memory Connectivity: " + String.valueOf(engRequirements.getMemoryConnectivity());
		res += "; Asip Conectivity: " + String.valueOf(engRequirements.getAsipConnectivity());
		res += "; Functionality: " + String.valueOf(engRequirements.getFunctionality());

		return res;
	}
}
