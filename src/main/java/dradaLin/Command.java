/*
 * Holds a command's ordered ConfigLists, where the last list is the one exported with the close
 * flag, plus flags and counters that Gson writes under single-letter names. add and addToStart
 * drop empty lists. optimizeCnfBank and sortCommands rewrite the lists in place, and getProfile
 * caches the config count. export frames the lists with CMND_START and CMND_END lines that carry
 * the FLN number and the activation pair BpConvert sets.
 */
package dradaLin;

import com.google.gson.annotations.SerializedName;

import controlResources.common.EngCapabilities;

import dsp.common.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Command is a list of different ConfigLists.
 */
public class Command {
	
	
	
	// this is a list of config lists, not empty list only
	@SerializedName("a")
	// BpConvert uses this structure, if change => need to adjust the usage.
	public List<ConfigList> engCfgList;

	@SerializedName("b")
	private List<String> hierarchyModelInfo = new ArrayList<String>();
	@SerializedName("c")
	private List<ResourceAllocEngine> engList = new ArrayList<ResourceAllocEngine>();

	@SerializedName("d")
	public boolean closeCmnd;
	
	@SerializedName("p")	
	private boolean internalCommand = false;
	
	@SerializedName("e")	
	public int hashNumber  = 0;

	@SerializedName("f")	
	public boolean hashValid = true;
	
	@SerializedName("g")	
	public int numOfConfiguration  = 0;
	
	/**
	 * Transient, so Gson neither writes nor reads these flags.
	 */
	public transient boolean giveCommand = false;
	public transient boolean waitCommand = false;
	
	@SerializedName("h")	
	public int splitValue  = 0;
	
	@SerializedName("i")
	private int flnNumber = -1;
	
	@SerializedName("j")
	public CommandType commandType = CommandType.CLOSE_COMMAND;
	
	@SerializedName("k")
	public boolean rmaCfgLsbEqual0 = false;
	
	@SerializedName("l")
	public boolean isAargumentCommand = false;
	
	@SerializedName("m")
	public boolean commandProcLevel = true; 
	
	@SerializedName("n")
	public ProcedureDescriptor procDesc = new ProcedureDescriptor();
	
	@SerializedName("o")
	private int numberOfCommandsChainCalls = 0;
	
	@SerializedName("q")
	private int expectedCycles = 0;
	
	/**
	 * Transient despite the serialized name, so it is never written; -1 in either slot makes
	 * export omit that part.
	 */
	@SerializedName("r")
	private transient Tuple2<Integer,Integer> rmaActivationCount = new Tuple2<Integer,Integer>(-1, -1);

	
	// This setter is used by BpConvert.java
	public void setActivationCount(Tuple2 rmaActivationCount){
		// Copies the raw tuple into a typed one; both elements must be Integer or the casts throw.
		this.rmaActivationCount = new Tuple2<Integer,Integer>((Integer) rmaActivationCount.first, (Integer) rmaActivationCount.second);
	}
	
	
	public List<String> getHierarchyModelInfo() {
		return hierarchyModelInfo;
	}
	
	public void setHierarchyModelInfo(List<String> hierarchyModelInfo) {
		this.hierarchyModelInfo = hierarchyModelInfo;
	}

	public List<ResourceAllocEngine> getEngList() {
		return engList;
	}

	public void setEngList(List<ResourceAllocEngine> engList) {
		this.engList = engList;
	}

	public int getNumberOfCommandsChainCalls() {
		return numberOfCommandsChainCalls;
	}

	public void setNumberOfCommandsChainCalls(int numberOfCommandsChainCalls) {
		this.numberOfCommandsChainCalls = numberOfCommandsChainCalls;
	}

	public boolean isInternalCommand() {
		return internalCommand;
	}

	public void setInternalCommand(boolean internalCommand) {
		this.internalCommand = internalCommand;
	}

	public int getFlnNumber() {
		return flnNumber;
	}

	public void setFlnNumber(int flnNumber) {
		this.flnNumber = flnNumber;
	}
	
	public int getHashNumber() {
		return hashNumber;
	}

	public void setHashNumber(int hashNumber) {
		this.hashNumber = hashNumber;
	}

	public List<ConfigList> getEngCfgList() {
		return engCfgList;
	}

	public void setEngCfgList(List<ConfigList> engCfgList) {
		this.engCfgList = engCfgList;
	}

	public boolean isEmpty(){
		
		// True when no non-empty list has been added.
		return engCfgList.isEmpty();
	}

	
	public Command() {
		this.engCfgList = new ArrayList<ConfigList>();
		this.hierarchyModelInfo = new ArrayList<String>();
		this.closeCmnd = true;
	}
	
	public Command(boolean closeCmnd) {
		this.engCfgList = new ArrayList<ConfigList>();
		this.closeCmnd = closeCmnd;
	}

	public void add(ConfigList cfgList) {
		// Empty lists are dropped, so lists added this way always hold at least one config.
		if (cfgList.size() > 0) {
			this.engCfgList.add(cfgList);
		}
	}
	
	public void addToStart(ConfigList cfgList) {
		if (cfgList.size() > 0) {
			// Reverse, append, reverse puts the new list first and keeps the others' order; e.g.
			// [A,B] becomes [B,A], then [B,A,C], then [C,A,B].
			Collections.reverse(this.engCfgList);
			this.engCfgList.add(cfgList);
			Collections.reverse(this.engCfgList);
		}
	}

	
	public void add(Command cmnd) {
		this.engCfgList.addAll(cmnd.getEngCfgList());
		// Appends the other command's lists without the empty-list check and adopts its close
		// flag.
		this.closeCmnd = cmnd.getCloseCmnd(); // use close command from the second command.
		
	}

	public boolean isCloseCmnd() {
		return closeCmnd;
	}
	public void setCloseCmnd(boolean closeCmnd) {
		this.closeCmnd = closeCmnd;
	}

	public boolean getCloseCmnd() {
		return this.closeCmnd;
	}
	@Override
	public String toString() {
		String ls = System.lineSeparator();
	    String outStr = "";
	    
	    for (ConfigList cfgList : engCfgList) {
	        outStr = outStr + cfgList.toString() + ls;
	    }
	    return outStr;
	}
	 
	public void export(DebugFileWriter writer) throws IOException{
		// A command with no lists writes nothing, not even the framing lines.
		if (engCfgList.size() > 0) {
			writer.write("CMND_START");
			if (flnNumber != -1){
				writer.write(", FLN number: " + flnNumber);
			}
			
			if (rmaActivationCount.first!=-1){
				writer.write(", RMA id: " + rmaActivationCount.first);
			}
			if (rmaActivationCount.second!=-1){
				writer.write(", Activation Count: " + rmaActivationCount.second);
			}
			
			Set<String> enginesSet = new HashSet<>();
			// Stops before the last list, so engines of the closing list are not named; the
			// HashSet gives no fixed order.
			for (int index = 0; index < engCfgList.size() - 1; index++) {
				if (engCfgList.get(index).getEngineType()!=EngCapabilities.EngineType.CONTROL && engCfgList.get(index).getEngAlloc()!= null){
					enginesSet.add(engCfgList.get(index).getEngAlloc().getEngineName());
				}
			}
			if(!enginesSet.isEmpty()){
				String engines = String.join(", ", enginesSet);
				writer.write(", Engines: " + engines);
			}
			writer.write("\n");
			
			for (int index = 0; index < engCfgList.size() - 1; index++) {
				engCfgList.get(index).export(writer, false);
			}
			
			// Only the last list is exported with the command's close flag; all earlier ones get
			// false.
			engCfgList.get(engCfgList.size() - 1).export(writer, closeCmnd);
			
		
			writer.write("CMND_END");
			if (flnNumber != -1){
				writer.write(", FLN number: " + flnNumber);
			}
			
			if (rmaActivationCount.first!=-1){
				writer.write(", RMA id: " + rmaActivationCount.first);
			}
			if (rmaActivationCount.second!=-1){
				writer.write(", Activation Count: " + rmaActivationCount.second);
			}
			writer.write("\n");
		}
	}

	
	public void getActiveList() throws IOException {
		
		if (engCfgList.size() > 0) {

			for (int index = 0; index < engCfgList.size() - 1; index++) {
				engCfgList.get(index).getActiveList(false);
			}
			
			// As in export, only the last list receives the close flag.
			engCfgList.get(engCfgList.size() - 1).getActiveList(closeCmnd);
		}
	}
	
	
	public int getProfile(){
		int count = 0;
		for (ConfigList cfgList : engCfgList) {
			count += cfgList.getProfile(); 
		}
		
		// Caches the total so it is serialized with the command.
		this.numOfConfiguration = count;
		return count;
	}
	
	
	/**
	 * The first pass threads one shared map through every list, then each list removes duplicates
	 * against it; the result is the config count after removal minus the map's size.
	 */
	public int optimizeCnfBank() throws IOException{

		Map<Integer, Integer> map = new LinkedHashMap<>();
		for (ConfigList cfgList : engCfgList) {

			map = cfgList.optimizeCnfBank(map);
		}
		
		for (ConfigList cfgList : engCfgList) {
			cfgList.removeDuplicatedAddr(map);
		}
		
		int numOfCfg = getProfile();
		int mapSize = map.size();
		
		return numOfCfg - mapSize;
	}
	
	// Merges all config lists into one control list sorted by address; special configurations
	// are kept in a separate list placed before it.
	public void sortCommands() throws IOException{		
		// TreeMap keys iterate in ascending order, so the rebuilt list is ordered by address.
		Map<Integer, Tuple2<String, Integer>> mapCommand = new TreeMap<Integer, Tuple2<String, Integer>>(); 
		
		ConfigList specialConfigurations = new ConfigList(EngCapabilities.EngineType.CONTROL);
		for (ConfigList cfgList : engCfgList) {
			mapCommand = cfgList.sortCommands(mapCommand);
			specialConfigurations = cfgList.addSpecialConfigs(specialConfigurations);
		}
		
		// Cleared only after both the sorted map and the special list have been gathered from the
		// old lists.
		engCfgList.clear();
		
		ConfigList sortedCfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);

		for (Map.Entry<Integer, Tuple2<String, Integer>> entry : mapCommand.entrySet()) {
			sortedCfgList.add(entry.getKey(), entry.getValue().first, entry.getValue().second);
		}
		
		// The special list is added only when non-empty, so the result holds one or two lists and
		// the sorted list is always last.
		if (specialConfigurations.size() > 0) {
			engCfgList.add(specialConfigurations);
		}
		
		engCfgList.add(sortedCfgList);
	}


	/**
	 * True as soon as any list reports a wait; false for a command with no lists.
	 */
	public boolean isWaitCommand(){
		
		for (ConfigList cfgList : engCfgList) {
			if (cfgList.isWaitCommand()){
				return true;
			}
		}
		
		return false;
	}


	public int getExpectedCycles() {
		return expectedCycles;
	}


	public void setExpectedCycles(int expectedCycles) {
		this.expectedCycles = expectedCycles;
	}

	/**
	 * Transient, so not serialized; BpConvert reads it when writing rows.
	 */
	public transient String etdName;
	public String getEtdName() {
		return etdName;
	}
	public void setEtdName(String etdName) {
		this.etdName = etdName;
	}
}
