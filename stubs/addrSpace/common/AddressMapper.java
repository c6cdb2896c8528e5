// Stand-in for the toolchain's addrSpace module, written from this project's calls.
package addrSpace.common;

import java.util.Map;

/**
 * Resolves a register by block and name to its address.
 */
public class AddressMapper {
	private final String hwInterface;
	private final Map<String, Map<String, Integer>> blocks;

	AddressMapper(String hwInterface, Map<String, Map<String, Integer>> blocks) {
		this.hwInterface = hwInterface;
		this.blocks = blocks;
	}

	public MemEntry getMemEntry(String block, String name) {
		Map<String, Integer> registers = blocks.get(block);
		if (registers == null || !registers.containsKey(name)) {
			throw new IllegalArgumentException(hwInterface + ": no register " + block + "/" + name);
		}
		return new MemEntry(registers.get(name));
	}

	public static class MemEntry {
		private final int address;

		MemEntry(int address) {
			this.address = address;
		}

		public int getAddress() {
			return address;
		}
	}
}
