package dradaLin;

import com.google.gson.annotations.SerializedName;

import controlResources.common.EngCapabilities;
import controlResources.common.EngCapabilities.EngineType;
import controlResources.common.EnginesCommon;
import controlResources.common.IEngines;

import dsp.common.Tuple2;

import hwDescManager.common.HwDescApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Ordered configs for one engine type. engAlloc is transient, so it is not serialized and must be
 * set again after loading.
 */
public class ConfigList {
	@SerializedName("b")
	public List<Config> cfgList;

	private transient IEngines engAlloc;

	@SerializedName("d")
	private String routineName = "";

	@SerializedName("e")
	private EngCapabilities engRequirements = new EngCapabilities();
	
	@SerializedName("f")
	private boolean addressLinked = false;
	
	@SerializedName("g")
	private Integer expectedCycles = 0;

	// Get address linked - True if address is extracted from list
	public boolean isAddressLinked() {
		return addressLinked;
	}

	// Set address linked - TRUE if address in config list is extracted from configuration list
	public void setAddressLinked(boolean addressLinked) {
		this.addressLinked = addressLinked;
	}

	// Constructor
	public ConfigList(EngineType engineType, List<Config> cfgList_T, IEngines engAlloc_T, String routineName_T) {
		engRequirements.setEngineType(engineType);
		// Keeps the caller's list rather than a copy, so changes through either are shared.
		cfgList = cfgList_T;
		engAlloc = engAlloc_T;
		routineName = routineName_T;
	}

	// Empty Configuration List constructor
	public ConfigList(EngineType engineType, IEngines engAlloc_T, String routineName_T) {
		engRequirements.setEngineType(engineType);
		this.cfgList = new ArrayList<Config>();
		engAlloc = engAlloc_T;
		routineName = routineName_T;
	}

	// Engine Type and Empty Configuration List constructor
	public ConfigList(EngineType engineType) {
		engRequirements.setEngineType(engineType);
		// Only this constructor derives engAlloc from the engine type. Types not listed leave it
		// null.
		setAllocType();
		this.cfgList = new ArrayList<Config>();
	}

	// Engine Type and Empty Engine Allocator constructor
	public ConfigList(EngineType engineType, IEngines engAlloc_T) {
		engRequirements.setEngineType(engineType);
		this.cfgList = new ArrayList<Config>();
		engAlloc = engAlloc_T;
	}
	
	// Get engineType
	public EngineType getEngineType() {
		return engRequirements.getEngineType();
	}

	// Set Aux address base to configuration list 
	public void setAuxBase(int auxBase) {
		for (Config config : cfgList) {
			// Adds the offset in place, so calling twice adds it twice.
			config.addr = config.addr + auxBase;
		}
	}
 
 	// Set Rest Args Data for Configuration List
	public void setDnnRestArgData(int dnnRestArgData) {
		for (Config config : cfgList) {
			if(config.addrStr.equals("DNN_REST_ARG_DATA")) {
			// The address is replaced, not offset, and only for entries with this name.
			config.addr = dnnRestArgData;
			}
		}
	}

	// Get engine requirements from engCapabilities class
	public EngCapabilities getEngRequirements() {
		return engRequirements;
	}

	// Set engine type to engRequirements class
	public void setEngineType(EngineType engineType) {
		engRequirements.setEngineType(engineType);
	}

	// Get engine allocation type
	public IEngines getEngAlloc() {
		return engAlloc;
	}

	// Set routine name
	public void setRoutineName(String routineName_T) {
		routineName = routineName_T;
	}

	// Get routine name
	public String getRoutineName() {
		return routineName;
	}

	// Set engine allocation type
	public void setEngAlloc(IEngines engAlloc) {
		this.engAlloc = engAlloc;
	}

	// Get configuration List 
	public List<Config> getCfgList() {
		return cfgList;
	}

	// Set configuration List
	public void setCfgList(List<Config> cfgList_T) {
		cfgList = cfgList_T;
	}

	// Set engine allocation type from the engine type
	// Special case of control so engine allocation type is CONTROLER
	private void setAllocType() {
		if (engRequirements.getEngineType() == EngineType.CONTROL) {
			engAlloc = EnginesCommon.CONTROLER;
		}
		if (engRequirements.getEngineType() == EngineType.DSPA) {
			engAlloc = HwDescApi.getInstance().getControlResourcesApi().getSdspAEngine();
		}
		if (engRequirements.getEngineType() == EngineType.DSPC) {
			engAlloc = HwDescApi.getInstance().getControlResourcesApi().getSdspCEngine();
		}
		if (engRequirements.getEngineType() == EngineType.SCPU) {
			engAlloc = HwDescApi.getInstance().getControlResourcesApi().getScpuEngine();
		}
	}

	// Add a configuration to list
	public void add(Integer Addr_T, String name_T, Integer value_T) {
		cfgList.add(new Config(Addr_T, name_T, value_T));
	}
	
	// Add a Config to list without using a Config list 
	public void add(Config config) {
		cfgList.add(config);
	}

	// Append another ConfigList's configurations and engine requirements
	public void add(ConfigList cfgList_T) {
		// The Config objects are shared with the other list, so later edits such as setAuxBase
		// affect both.
		cfgList.addAll(cfgList_T.cfgList);
		engRequirements.addAll(cfgList_T.engRequirements);
	}

	// Get the number of configuration elements in list configList
	public int size() {
		return cfgList.size();
	}

	// List configuration elements, each placed on a new line
	// Uses the platform line separator
	@Override
	public String toString() {
		String ls = System.lineSeparator();
		String outStr = "engineType:" + engRequirements.getEngineType().toString() + ":" + ls;
		for (Config cfg : cfgList) {
			// Each cfg.toString also registers a row with BankCfgDeploy. The engine type must be
			// set, or the first line of this method throws.
			outStr += cfg.toString() + ls;
		}
		return outStr;
	}

	// Export configurations; only the last one may carry the close command
	public void export(DebugFileWriter writer, boolean closeCmnd) throws IOException {

		// An empty list writes nothing, so closeCmnd is not emitted. Every earlier entry is forced
		// to false because export overwrites the flag.
		if (!cfgList.isEmpty()) {
			// For loop to export configurations
			for (int index = 0; index < cfgList.size() - 1; index++) {
				cfgList.get(index).export(writer, false);
			}
			// Once done export last configuration
			cfgList.get(cfgList.size() - 1).export(writer, closeCmnd);
		}
	}

	// Get the active configuration such as when configuration written to
	// configuration bank
	public void getActiveList(boolean closeCmnd) throws IOException {

		// Same close rule as export, but registers active rows and writes no file.
		if (!cfgList.isEmpty()) {
			// For loop to export configurations
			for (int index = 0; index < cfgList.size() - 1; index++) {
				cfgList.get(index).getActiveList(false);
			}
			// Once done export last configuration
			cfgList.get(cfgList.size() - 1).getActiveList(closeCmnd);
		}
	}
	
	// Sum of the profiles of all configurations
	public int getProfile() {
		int count = 0;
		if (!cfgList.isEmpty()) {				
			// For loop goes through all configurations
			for (Config cfg : cfgList) {			
				count += cfg.getProfile(); 
			}
		}
		return count;
	}
	
	// Record the latest value per address in the map
	public Map<Integer, Integer> optimizeCnfBank(Map<Integer, Integer> map) throws IOException {
		// Must run over all lists before removeDuplicatedAddr, which relies on the final value for
		// each address.
		if (!cfgList.isEmpty()) {				
			// For loop goes through all configurations
			for (Config cfg : cfgList) {			
				map =  cfg.optimizeCnfBank(map); 
			}
		}
		return map;
	}

	// Remove configurations whose value differs from the one recorded for their address
	public void removeDuplicatedAddr(Map<Integer, Integer> map) throws IOException {
		if (!cfgList.isEmpty()) {  	
			// Iterate through all configurations
			ListIterator<Config> litr = cfgList.listIterator();
			
			while (litr.hasNext()) {
				Config currentConfig = litr.next();
				// Removes each config whose value is not the last one written to its address.
				// Repeats with the same value stay. Removing through the iterator avoids
				// ConcurrentModificationException.
				if (currentConfig.isDuplicatedAddr(map)) {	 
					litr.remove();
				}
			}
		}
	}
	
	// Collect commands keyed by address
	public Map<Integer, Tuple2<String,Integer>> sortCommands(Map<Integer, Tuple2<String,Integer>> map) throws IOException {
		if (!cfgList.isEmpty()) {				
			// For loop goes through all configurations
			for (int index = 0; index < cfgList.size(); index++) {
				// Across lists, a later config overrides an earlier one at the same address.
				map =  cfgList.get(index).sortCommands(map); 
			}
		}
		return map;
	}
	
	public ConfigList addSpecialConfigs(ConfigList specialCfgList) {
		if (!cfgList.isEmpty()) {				
			// For loop goes through all configurations
			for (int index = 0; index < cfgList.size(); index++) {
				// Each DNN_REST_ARG_DATA entry is re-added as a new Config with only name, address
				// and value, so its flags and opcode type are not carried over.
				specialCfgList =  cfgList.get(index).addSpecialConfigs(specialCfgList); 
			}
		}
		return specialCfgList;
	}
    
	public boolean isWaitCommand()
	{
		// True if any entry is SMPR_EN_BUS, checked in list order.
		if (!cfgList.isEmpty()) {				
			// For loop goes through all configurations
			for (int index = 0; index < cfgList.size(); index++) {
				if (cfgList.get(index).isWaitCommand()){
					return true; 
				}
			}
		}
		return false;		
	}

	/**
	 * @return the expectedCycles
	 */
	public Integer getExpectedCycles() {
		return expectedCycles;
	}

	/**
	 * @param expectedCycles the expectedCycles to set
	 */
	public void setExpectedCycles(Integer expectedCycles) {
		this.expectedCycles = expectedCycles;
	}
	
}
