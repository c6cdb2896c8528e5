// Stand-in for the toolchain's addrSpace module, written from this project's calls.
// The register groups and addresses below are a small made-up map of the chip.
package addrSpace.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the address map of a hardware interface: per block, register names to addresses.
 */
public class AddressMapperBuilder {
	private static final String[] CONTROL_GENERAL = { "SOFT_RST", "CTL_LOG_BASE", "CTL_LOG_SIZE",
			"CTL_TIMER_EN", "CTL_LOG_EVENTS", "LOG_TIME_START", "LOG_TIME_END" };
	private static final String[] MISC_REGFILE = { "CFG_BANK_L2_BASE" };

	public AddressMapper build(String hwInterface) {
		Map<String, Integer> proc = new LinkedHashMap<>();
		addGroup(proc, "S_MAIN_CONTROL_CTRL_GENERAL", 0x7100000, CONTROL_GENERAL);
		addGroup(proc, "S_MAIN_MISCELLANEOUS_DCPUMISCREGFILE", 0x7200000, MISC_REGFILE);
		Map<String, Map<String, Integer>> blocks = new LinkedHashMap<>();
		blocks.put("PROC", proc);
		return new AddressMapper(hwInterface, blocks);
	}

	/**
	 * Registers of a group lie one word apart from its base, named GROUP.REGISTER.
	 */
	private static void addGroup(Map<String, Integer> block, String group, int base, String[] registers) {
		for (int i = 0; i < registers.length; i++) {
			block.put(group + "." + registers[i], base + i * 4);
		}
	}
}
