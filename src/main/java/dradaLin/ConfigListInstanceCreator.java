/*
 * Gives Gson a ConfigList to fill while it deserializes one, built from the stored engine type,
 * config list and routine name, with no engine allocator. The allocator field is transient, so it
 * stays null after Gson fills the rest. Every returned list starts with the same cfgList
 * reference.
 */
package dradaLin;

import com.google.gson.InstanceCreator;

import controlResources.common.EngCapabilities;
import controlResources.common.EngCapabilities.EngineType;

import java.lang.reflect.Type;
import java.util.List;

public class ConfigListInstanceCreator implements InstanceCreator<ConfigList> {
	private EngineType engineType;
	private List<Config> cfgList;
	private String routineName = "";
	private EngCapabilities engRequirements = new EngCapabilities();

	public ConfigListInstanceCreator(EngineType engineType, List<Config> cfgList, String routineName, EngCapabilities engRequirements) {
		this.engineType = engineType;
		this.cfgList = cfgList;
		this.routineName = routineName;
		this.engRequirements = engRequirements;
	}

	@Override
	public ConfigList createInstance(Type type) {
		ConfigList obj = new ConfigList(engineType, cfgList, null, routineName);
		return obj;
	}

}
