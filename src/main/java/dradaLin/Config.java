/*
 * Holds one register write for a configuration bank: a register name, a numeric address, a value
 * and a close flag. It also holds an optional opcode type, argument descriptor and integer
 * triplet, plus a string-keyed Param map of extra flags that are read back with defaults. Gson
 * stores the fields under one-letter keys. toString, getActiveList and export pack address and
 * value into a 32-bit bank word and, as a side effect, record hex rows with the BankCfgDeploy
 * singleton. ConfigList calls the map-taking methods once per config, so one shared map gathers
 * results across a whole list.
 */
package dradaLin;

import com.google.gson.annotations.SerializedName;

import controlResources.common.ArgumentDescriptor;
import controlResources.common.OpcodeType;

import dsp.common.Param;
import dsp.common.Tuple2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lynxWorkInProcess.WorkInProcess;

public class Config {
	@SerializedName("a")
	public String addrStr;		//Register name
	@SerializedName("b")
	public Integer value;		//Value to inject into register location
	@SerializedName("c")
	public Integer addr;		//Real address not string
	@SerializedName("d")
	public boolean closeCommand;	//If this is the last command in the sequence
	

	@SerializedName("g")
	private ArgumentDescriptor argDesc = null;
	
	@SerializedName("l")
	private TripletInteger flnRmaQ = null;

	@SerializedName("o")
	private OpcodeType configType = null;
	
	/**
	 * Extra properties kept under fixed string keys; each getter below returns its default (false,
	 * -1 or NotTested) when its key is absent, so an empty map means all defaults.
	 */
	@SerializedName("p")
	private Map<String, Param> paramMap = new HashMap<String, Param>();

	public Config(String addrStr_T, Integer value_T, Integer addr_T, boolean closeCommand_T, TripletInteger flnRmaQ_T) {
		addrStr = addrStr_T;
		value = value_T;
		addr = addr_T;
		closeCommand = closeCommand_T;
		flnRmaQ = flnRmaQ_T;

	}

	public Config(Integer Addr_T, String name_T, Integer value_T) {
		addrStr = name_T;
		value = value_T;
		addr = Addr_T;
		closeCommand = false;
	}
	
	/**
	 * Opcode type, argument descriptor and triplet are copied into new objects, but paramMap only
	 * gets a new map; the Param entries in it are the same objects as in cfg.
	 */
	public Config(Config cfg) {
		addrStr = cfg.addrStr;
		value = cfg.value;
		addr = cfg.addr;
		closeCommand = cfg.closeCommand;
		
		if (cfg.configType == null)
			configType = null;
		else
			configType = new OpcodeType(cfg.configType);
		
		paramMap = new HashMap<String, Param>();
		paramMap.putAll(cfg.paramMap);
		
		if (cfg.argDesc == null)
			argDesc = null;
		else
			argDesc = new ArgumentDescriptor(cfg.getArgumentDescriptor());
		
		if (cfg.flnRmaQ == null)
			flnRmaQ = null;
		else
			flnRmaQ = new TripletInteger(cfg.getFlnRmaQ().getFirst(), cfg.getFlnRmaQ().getSecond(), cfg.getFlnRmaQ().getThird());		
	}

	public Config(Integer addr_T, String addrStr_T, Integer value_T, OpcodeType configType_T) {
		addrStr = addrStr_T;
		value = value_T;
		addr = addr_T;
		closeCommand = false;
		configType = new OpcodeType(configType_T);
	}

	public Config(Integer addr_T, String addrStr_T, Integer value_T, OpcodeType configType_T, ArgumentDescriptor argDesc_T) {
		this(addr_T, addrStr_T, value_T, configType_T);
		argDesc = new ArgumentDescriptor(argDesc_T);
	}
	
	public Config(Integer Addr_T, String name_T, Integer value_T, boolean isArgumentConfig) {
		addrStr = name_T;
		value = value_T;
		addr = Addr_T;
		closeCommand = false;
		setArgumentConfig(isArgumentConfig);
	}

	/**
	 * Builds a loop marker: the flags go into paramMap, and the name encodes both, so (true,
	 * false) gives MARKER_LOOP_START_STOP__truefalse. Address and value are zero so that bank-word
	 * formatting still works.
	 */
	public Config(boolean startProcLoop, boolean endProcLoop) {
		
		this.setMarkerConfigProcLoopStart(startProcLoop);
		this.setMarkerConfigProcLoopEnd(endProcLoop);
		
		addrStr = "MARKER_LOOP_START_STOP__"+Boolean.valueOf(startProcLoop).toString()+Boolean.valueOf(endProcLoop).toString();
		value = 0;
		addr = 0;
	}

	private void setCfgBankWordHex(String val) {
		paramMap.put("cfgBankWordHex", new Param(val));
	}

	private String getCfgBankWordHex() {
		if (paramMap.containsKey("cfgBankWordHex"))
			return paramMap.get("cfgBankWordHex").getString();
		else
			return "";
	}

	private void setCfgBankWord(Integer val) {
		paramMap.put("cfgBankWord", new Param(val));
	}

	private Integer getCfgBankWord() {
		if (paramMap.containsKey("cfgBankWord"))
			return paramMap.get("cfgBankWord").getInt();
		else
			return null;
	}
	
	public Integer getFlnIndexInList() {
		if (paramMap.containsKey("flnIndexInList"))
			return paramMap.get("flnIndexInList").getInt();
		else
			return -1;
	}
	
	public void setFlnIndexInList(Integer val) {
		paramMap.put("flnIndexInList", new Param(val));
	}

	private void setMarkerConfigProcLoopStart(Boolean val) {
		paramMap.put("markerConfigProcLoopStart", new Param(val));
	}
	
	public Boolean isMarkerConfigProcLoopStart() {
		if (paramMap.containsKey("markerConfigProcLoopStart"))
			return paramMap.get("markerConfigProcLoopStart").getBoolean();
		else
			return false;
	}
	
	private void setMarkerConfigProcLoopEnd(Boolean val) {
		paramMap.put("markerConfigProcLoopEnd", new Param(val));
	}

	public Boolean isMarkerConfigProcLoopEnd() {
		if (paramMap.containsKey("markerConfigProcLoopEnd"))
			return paramMap.get("markerConfigProcLoopEnd").getBoolean();
		else
			return false;
	}

	public void setArgumentConfig(Boolean val) {
		paramMap.put("argumentConfig", new Param(val));
	}
	
	public Boolean isArgumentConfig() {
		if (paramMap.containsKey("argumentConfig"))
			return paramMap.get("argumentConfig").getBoolean();
		else
			return false;
	}
	
	public void setCfgValueFromArgument(Boolean val) {
		paramMap.put("cfgValueFromArgument", new Param(val));
	}
	
	public boolean isCfgValueFromArgument() {
		if (paramMap.containsKey("cfgValueFromArgument"))
			return paramMap.get("cfgValueFromArgument").getBoolean();
		else
			return false;
	}

	public void setCachingProcState(CachingProcState val) {
		paramMap.put("cachingProcState", new Param(val.toString()));
	}

	/**
	 * The state is stored as its enum name and valueOf turns it back; a config that was never set
	 * reports NotTested.
	 */
	public CachingProcState getCachingProcState() {
		if (!paramMap.containsKey("cachingProcState")) {
			return CachingProcState.NotTested;
		}
		
		return CachingProcState.valueOf(paramMap.get("cachingProcState").getString());
	}
	
	public void setConfigType(OpcodeType val) {
		configType = val;
	}

	/**
	 * Creates a default OpcodeType on first call and keeps it, so later callers all get that same
	 * object.
	 */
	public OpcodeType getConfigType() {
		if (configType == null)
			configType = new OpcodeType();
		
		return configType;
	}

	public void setArgumentDescriptor(ArgumentDescriptor val) {
		argDesc = val;
	}

	public ArgumentDescriptor getArgumentDescriptor() {
		if (argDesc == null)
			argDesc = new ArgumentDescriptor();
		
		return argDesc;
	}

	public TripletInteger getFlnRmaQ() {
		if (flnRmaQ == null)
			flnRmaQ = new TripletInteger(-1, -1, -1);
		
		return flnRmaQ;
	}

	public void setFlnRmaQ(TripletInteger flnRmaQ) {
		this.flnRmaQ = flnRmaQ;
	}
	
	@Override
	public String toString() {		
		// Integer.toHexString gives at most 8 digits, so the zero-padding counts below are never
		// negative; addr and value must be non-null to unbox.
		String addrHex = Integer.toHexString(this.addr);
		String valHex = Integer.toHexString(this.value);

		// The name is padded with spaces to 80 columns; a name longer than 80 characters makes the
		// array size negative and throws NegativeArraySizeException.
		String addrStrPadded = this.addrStr + new String(new char[80 - this.addrStr.length()]).replace('\0', ' ');
		String addrHexPadded = "0x" + new String(new char[8 - addrHex.length()]).replace('\0', '0') + addrHex.toUpperCase();
		String valHexPadded = "0x" + new String(new char[8 - valHex.length()]).replace('\0', '0') + valHex.toUpperCase();
		
		// Create Configuration Bank command in Hex format
		Integer cfgBankWord;
		if(this.closeCommand)
		{
			// Bits 31..16 hold the address shifted right by WorkInProcess.addressAdjust and masked
			// to 15 bits, with bit 31 set only for a close command; bits 15..0 hold the low 16
			// bits of value. For example, a shifted address of 0x0123, value 0x45 and close set
			// give (0x8123 << 16) + 0x0045 = 0x81230045.
			cfgBankWord = (((addr>>WorkInProcess.addressAdjust & 0x7fff | 0x8000) & 0xFFFF) << 16) + (this.value & 0xFFFF);
		}
		else
		{
			cfgBankWord = (((addr>>WorkInProcess.addressAdjust & 0x7fff | 0) & 0xFFFF) << 16) + (this.value & 0xFFFF);
		}
		String cfgBankWordHex = "0x" + new String(new char[8 - Integer.toHexString(cfgBankWord).length()]).replace('\0', '0') + Integer.toHexString(cfgBankWord);

		// Every toString call appends a row to the shared deployer, so printing a config twice
		// records it twice. Each string is upper-cased as a whole, so its prefix becomes 0X.
		BankCfgDeploy cfgBankDeploy = BankCfgDeploy.getInstance();
		cfgBankDeploy.addConfigToList(addrHexPadded.toUpperCase(),valHexPadded.toUpperCase(),cfgBankWordHex.toUpperCase());
		

		if (this.closeCommand) {
			return "Config [" + addrStrPadded + ", CfgBankWordHex=" + cfgBankWordHex + ", AddrHex=" + addrHexPadded + ", ValHex=" + valHexPadded + ", CfgBankWord=" + cfgBankWord
					+ ", Addr=" + addr + ", value =" + value + "]\nCLOSE";
		} else
			return "Config [" + addrStrPadded + ", CfgBankWordHex=" + cfgBankWordHex + ", AddrHex=" + addrHexPadded + ", ValHex=" + valHexPadded + ", CfgBankWord=" + cfgBankWord
					+ ", Addr=" + addr + ", value =" + value + "]";
	}

	/**
	 * Sets closeCommand for good, then computes the same bank word as toString but records it
	 * through addActiveConfigToList; the name is not padded here, so a long name does not throw.
	 */
	public void getActiveList(boolean closeCmnd) {
		closeCommand = closeCmnd;

		String addrHex = Integer.toHexString(this.addr);
		String valHex = Integer.toHexString(this.value);

		String addrHexPadded = "0x" + new String(new char[8 - addrHex.length()]).replace('\0', '0') + addrHex.toUpperCase();
		String valHexPadded = "0x" + new String(new char[8 - valHex.length()]).replace('\0', '0') + valHex.toUpperCase();
		
		// Create Configuration Bank command in Hex format
		Integer cfgBankWord = null;
		if(this.closeCommand)
		{
			cfgBankWord = (((addr>>WorkInProcess.addressAdjust & 0x7fff | 0x8000) & 0xFFFF) << 16) + (this.value & 0xFFFF);
		}
		else
		{
			cfgBankWord = (((addr>>WorkInProcess.addressAdjust & 0x7fff | 0) & 0xFFFF) << 16) + (this.value & 0xFFFF);
		}
		String cfgBankWordHex = "0x" + new String(new char[8 - Integer.toHexString(cfgBankWord).length()]).replace('\0', '0') + Integer.toHexString(cfgBankWord);
		
		BankCfgDeploy cfgBankDeploy = BankCfgDeploy.getInstance();
		cfgBankDeploy.addActiveConfigToList(addrHexPadded.toUpperCase(),valHexPadded.toUpperCase(),cfgBankWordHex.toUpperCase());
	}

	/**
	 * The close flag passed in stays on the config after the call; toString then builds the line
	 * and records the bank row.
	 */
	public void export(DebugFileWriter writer, boolean closeCmnd) throws IOException {
		closeCommand = closeCmnd;
		String res = this.toString();
		writer.write(res);
		writer.write("\n");
	}

	// Counts 1 for every config except STORE_HANDLER
	public int getProfile() {
		if (addrStr.equals("STORE_HANDLER"))
			return 0;
		else
			return 1;
	}

	/**
	 * A later config at the same address overwrites an earlier one, so after a whole list the map
	 * holds the last value written to each address.
	 */
	public Map<Integer, Integer> optimizeCnfBank(Map<Integer, Integer> map) {
		map.put(addr, value);
		return map;
	}


	/**
	 * True when the map holds a different value for this address. With configs at 0x10 of values 1
	 * then 2, optimizeCnfBank leaves {0x10=2}, so the first returns true and the second false. An
	 * address missing from the map throws when equals is called on null.
	 */
	public boolean isDuplicatedAddr(Map<Integer, Integer> map) {
		Integer mapValue = map.get(addr);
		if (mapValue.equals(this.value)) {
			return false;
		}
		else
			return true;
	}

	/**
	 * DNN_REST_ARG_DATA entries are left out here and gathered by addSpecialConfigs instead; the
	 * others are keyed by address, with the later one winning.
	 */
	public Map<Integer, Tuple2<String,Integer>> sortCommands(Map<Integer, Tuple2<String,Integer>> map) throws IOException {
		if (!addrStr.equals("DNN_REST_ARG_DATA")) {
			Tuple2<String,Integer> mapValue = new Tuple2<String,Integer> (addrStr, value);
			map.put(addr, mapValue);
		}
		return map;
	}

	/**
	 * Adds a new Config with only address, name and value; paramMap flags, opcode type and close
	 * flag are not carried over.
	 */
	public ConfigList addSpecialConfigs(ConfigList specialCfgList) {
		if (addrStr.equals("DNN_REST_ARG_DATA")) {
			specialCfgList.add(addr, addrStr, value);
		}
		return specialCfgList;
	}
	
    public boolean isWaitCommand() {
    	if(addrStr.equals("SMPR_EN_BUS")) {
    		return true;
    	} 
    	else {
    		return false;
    	}
    }
}
