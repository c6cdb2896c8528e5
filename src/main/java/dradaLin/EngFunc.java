/*
 * Collects register writes for one engine, looking each one up by name in a table of register
 * indices and offsetting it from a base address.
 */
package dradaLin;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities;

import dsp.common.TestOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class EngFunc {

	private Map<String, Integer> argsMap = new LinkedHashMap<String, Integer>();
	public int base = -1;
	ConfigList configList = null;

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public EngFunc(int base, EngCapabilities.EngineType engType) {
		configList = new ConfigList(engType);
		setBase(base);
	}

	public ConfigList getConfigList() {
		return configList;
	}

	/**
	 * A repeated name replaces the stored index but keeps its original position in the
	 * insertion-ordered map.
	 */
	public void put(String name, Integer id) {
		argsMap.put(name, id);
	}

	/**
	 * The address is base plus the index times four. For example, base 0x100 with index 3 gives
	 * 0x100 + 12 = 0x10C. An unknown name is logged and asserted. When assertions are disabled it
	 * returns without adding anything.
	 */
	public void set(String name, int valueNum) {
		if (argsMap.containsKey(name) == false) {
			TestOptions.getInstance().logger.error("ERROR AcmlFunc 3:" + this.getClass().getSimpleName() + "." + name
					+ ": Not found!!!");

			assert (false);

			return;
		}

		configList.add(base + (argsMap.get(name) << 2), name, valueNum);
	}

	public void set(ControlRegsE name, int valueNum) {
		set(name.toString(), valueNum);
	}

	public int getArgsSize() {
		return argsMap.size();
	}

}
