/*
 * Collects hwId-to-label pairs in a shared singleton and writes them, along with fixed register
 * lists, as comma-separated text files. Callers get the instance through getInstance, fill the map
 * with addHwId after init clears it, and then call the save methods. Each save method builds a
 * Message line by line and writes it with toFile. saveDebugInfo also adds an entry to the shared
 * map, so calls made after it include that entry. The other save methods take their rows from
 * HwDescApi register addresses, an AddressMapper, or caller-supplied TdBox tuples.
 */
package logger;

import addrSpace.common.AddressMapper;
import addrSpace.common.AddressMapperBuilder;

import dradaLin.HwIdAllocation;

import configRegs.common.CfgConvRegisters;

import controlResources.lynx.SemaphoreAllocator;

import dsp.common.Message;
import dsp.common.SystemSettings;
import dsp.common.TestOptions;
import dsp.common.Tuple2;
import dsp.common.chip.Consts;
import dsp.etdmodel.general.TdBox;

import hwDescManager.common.HwDescApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Logger {

	//**************************************************
	// Members           
	//**************************************************

	private static Logger instance = null;
	/**
	 * Keyed by hwId. LinkedHashMap keeps insertion order, so printed and saved rows follow the
	 * order of addHwId calls, and re-adding a key replaces its label without moving it.
	 */
	private Map<Integer, String> hwIdInfo = new LinkedHashMap<Integer, String>();
	/**
	 * Static, and set only by the getInstance(String) call that creates the instance; later calls
	 * with another path leave it unchanged.
	 */
	private static String dstPath;

	private static final String debugInfoName   = "debugInfo.csv";
	private static final String valuesCheckName = "valuesCheck.csv";
	private static final String hwIdInfoName    = "hwIdInfo.csv";
	private static final String injectInfoName  = "injectInfo.csv";
	private static final String valuesInjectName  = "valuesInject.csv";

	//**************************************************
	// Methods           
	//**************************************************

	public static Logger getInstance(String dst_path) {
		if (instance == null) {
			Logger.dstPath = dst_path;
			instance = new Logger();
		}
		return instance;
	}

	/**
	 * Does not set dstPath. If this overload creates the instance first, dstPath stays null and a
	 * later getInstance(String) will not change it.
	 */
	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	/**
	 * Empties the map so a new run starts without the previous hwIds; this also removes the entry
	 * that saveDebugInfo adds.
	 */
	public void init() {
		hwIdInfo.clear();
	}

	public void addHwId(Integer key, String value) {
		hwIdInfo.put(key, value);
	}

	/**
	 * The header is logged at info level and each row at debug level, in map order.
	 */
	public void print() {
		TestOptions.getInstance().logger.info("hwIdInfo");
		List<Integer> keys = new ArrayList<Integer>(hwIdInfo.keySet());
		for (int i=0; i<hwIdInfo.size(); i++) {
			// %04X pads to at least four uppercase hex digits: key 18 prints as 0x0012, while key
			// 0x12345 prints as 0x12345.
			TestOptions.getInstance().logger.debug(String.format("0x%04X", keys.get(i)) + ", " + hwIdInfo.get(keys.get(i)));
		}
	}

	/**
	 * Writes one line per map entry in the same form as print, for example "0x0012, label".
	 */
	public void saveHwIdInfo(String dstDir) throws RuntimeException {

		String fileName = dstDir + SystemSettings.FILE_SEP + hwIdInfoName;
		Message message = new Message();

		TestOptions.getInstance().logger.info("save: " + fileName);

		List<Integer> keys = new ArrayList<Integer>(hwIdInfo.keySet());
		for (int i=0; i<hwIdInfo.size(); i++) {
			message.concatLine(String.format("0x%04X", keys.get(i)) + ", " + hwIdInfo.get(keys.get(i)));
		}

		message.toFile(fileName);

	}

	public void saveDebugInfo(String dstDir) throws RuntimeException {

		String fileName = dstDir + SystemSettings.FILE_SEP + debugInfoName;
		Message message = new Message();

		TestOptions.getInstance().logger.debug("save: " + fileName);

		List<String> info = new ArrayList<String>();
		// Each entry is the register address as returned, followed by ",1," and the register name
		// with a trailing space.
		info.add(HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_VALUE)           + ",1,PHY_GP_TIMER_CTRL_TIMER_VALUE ");
		info.add(HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_C0_ASIP_DATA_STALLS_CTR)  + ",1,DNN_RGN_SDSP_C0_ASIP_DATA_STALLS_CTR ");
		info.add(HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_A0_ASIP_DATA_STALLS_CTR)  + ",1,DNN_RGN_SDSP_A0_ASIP_DATA_STALLS_CTR ");
		// Adds the interrupt hwId to the shared map before the loop, so it gets rows here and
		// stays in the map for later print or save calls until init.
		hwIdInfo.put(HwIdAllocation.InterruptEnableHwId.getValue(), "INTERUPT_ENDOF_FRAME");

		List<Integer> keys = new ArrayList<Integer>(hwIdInfo.keySet());
		// Cross product: every hwId is paired with every register, so two keys and three registers
		// give six lines.
		for (int i=0; i<hwIdInfo.size(); i++) {
			for (int j=0; j<info.size(); j++) {
				message.concatLine(String.format("0x%04X", keys.get(i)) + ", " + info.get(j));
			}
		}

		message.toFile(fileName);

	}

	public void saveInject32Info(String dstDir, Boolean isScpuActive) throws RuntimeException {

		// address mapping utilities
		AddressMapperBuilder builder    = new AddressMapperBuilder();
		// The mapper resolves register names in the PROC space to the addresses used in the lines
		// below.
		AddressMapper        addrMapper = builder.build(Consts.systemHwInterfaceStr);


		String fileName = dstDir + SystemSettings.FILE_SEP + valuesInjectName;
		Message message = new Message();

		TestOptions.getInstance().logger.debug("save: " + fileName);

		List<String> info = new ArrayList<String>();
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.SOFT_RST")             .getAddress()) + ",0xFFFF,\"Reset Reg\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.CTL_LOG_BASE")         .getAddress()) + ",0x150000,\"Base Address\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.CTL_LOG_SIZE")         .getAddress()) + ",0x28000,\"Size\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.CTL_TIMER_EN")         .getAddress()) + ",3,\"Logger Timer Enable\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.CTL_LOG_EVENTS")       .getAddress()) + ",0x67DC,\"Logger Events\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.LOG_TIME_START")       .getAddress()) + ",0x70000000,\"Logger From\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_CONTROL_CTRL_GENERAL.LOG_TIME_END")         .getAddress()) + ",0x7FFFFFFF,\"Logger Until\"");
		info.add("0xBC614E," + intToHex(addrMapper.getMemEntry("PROC", "S_MAIN_MISCELLANEOUS_DCPUMISCREGFILE.CFG_BANK_L2_BASE").getAddress()) + ",0x140000,\"L2 cfg bank base\"");
		// Unboxing means a null isScpuActive throws NullPointerException here; true adds two lines
		// with fixed addresses.
		if (isScpuActive) {
			info.add("0xBC614E,0x1FB4530,0x3,\"M7_INIT\"");
			info.add("0xBC614E,0x1FB456C,0x0,\"M7_CPUWAIT\"");
		}
		// Appended after the optional lines, so this is always the last line.
		info.add("0xFFFE,0x7100F28,1,\"Flush Last Logger Vector\"");

		for (int i=0; i<info.size(); i++) {
			message.concatLine(info.get(i));
		}

		message.toFile(fileName);

	}

	/**
	 * Integer.toHexString gives lowercase digits without padding, so 4096 becomes 0x1000 and 255
	 * becomes 0xff; a negative value prints as eight digits of its two's complement. This differs
	 * from the uppercase %04X form used elsewhere in this class.
	 */
	public String intToHex(int addr) {
		return "0x"+Integer.toHexString(addr);
	}

	/**
	 * Each tuple pairs an FLN id with a TdBox. Only boxes whose node type is StartTdb produce a
	 * line, and an empty list gives no lines.
	 */
	public void saveInjectInfo(String dstDir, List<Tuple2<Integer, TdBox>> startTdbs) throws RuntimeException {

		String fileName = dstDir + SystemSettings.FILE_SEP + injectInfoName;
		Message message = new Message();

		TestOptions.getInstance().logger.debug("save: " + fileName);

		for (Tuple2<Integer, TdBox> startTuple : startTdbs) {

			int      flnId           = startTuple.first;
			TdBox    tdBox           = startTuple.second;

			if (tdBox.getNodeType().equals("StartTdb")) {
				int      etdType         = tdBox.getParamData("etdId").getInt();
				// The low byte of the FLN id becomes the high byte, and the low byte of etdId
				// becomes the low byte: flnId 0x103 with etdId 0x25 gives 0x0325.
				int      hwId            = (flnId & 0xFF) << 8 | (etdType & 0xFF);
				String   etdCnt          = tdBox.getParamData("etdCnt").getString();
				// Unlike the hwIdInfo rows, no space follows the comma here.
				message.concatLine(String.format("0x%04X", hwId) + "," + etdCnt);
			}

		}

		message.toFile(fileName);

	}

	public void saveValuesCheck(String dstDir) throws RuntimeException {

		String fileName = dstDir + SystemSettings.FILE_SEP + valuesCheckName;
		Message message = new Message();

		TestOptions.getInstance().logger.debug("save: " + fileName);

		List<String> info = new ArrayList<String>();

		Integer interruptEnableBreakpoint = HwIdAllocation.InterruptEnableHwId.getValue();

		// One line per semaphore; with zero semaphores, no lines are added.
		for (int i=0; i<SemaphoreAllocator.getNumOfSemaphores(); i++) {

			// semaphore check of the defined semaphore
			int regAddr = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_SMPR_BANK) + (i*4);

			// logging
			info.add(String.format("0x%04X", interruptEnableBreakpoint) + "," + String.format("0x%04X", regAddr) + "," + 0 + ",DNN_SMPR_BANK_CH_SMPR" + i);

		}

		for (int i=0; i<info.size(); i++) {
			message.concatLine(info.get(i));
		}

		message.toFile(fileName);

	}

	/**
	 * Takes a full file path rather than a directory. Each hwId is paired with every entry of
	 * info, so the line count is the number of keys times the number of entries.
	 */
	public void saveDebugInfoCounters(String fileName) throws RuntimeException {

		TestOptions.getInstance().logger.debug("save: " + fileName);

		Message message = new Message();

		// List of registers to check
		List<String> info = new ArrayList<String>();

		List<Integer> keys = new ArrayList<Integer>(hwIdInfo.keySet());
		for (int i=0; i<hwIdInfo.size(); i++) {
			for (int j=0; j<info.size(); j++) {
				message.concatLine(String.format("0x%04X", keys.get(i)) + ", " + info.get(j));
			}
		}

		// Done
		message.toFile(fileName);

	}

}
