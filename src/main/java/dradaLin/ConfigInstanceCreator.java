/*
 * Gives Gson a Config to fill while it deserializes one: createInstance builds a new Config from
 * the stored name, value, address, close flag and triplet, and Gson then sets every field found in
 * the JSON. Of the other values passed to the constructor, none reaches the Config it creates.
 */
package dradaLin;

import com.google.gson.InstanceCreator;

import controlResources.common.ArgumentDescriptor;
import controlResources.common.OpcodeType;

import java.lang.reflect.Type;

public class ConfigInstanceCreator implements InstanceCreator<Config> {
	private String addrStr;
	private Integer value;
	private Integer addr;
	private boolean closeCommand;
	private ArgumentDescriptor argDesc = null;
	private FlnBankCfg fln = null;
	private TripletInteger flnRmaQ = new TripletInteger(-1, -1, -1);
	private boolean argumentConfig = false;
	/**
	 * Static, so each constructor call replaces this value for every creator instance.
	 */
	private static boolean cfgValueFromArgument = false;
	private OpcodeType configType = new OpcodeType();

	public ConfigInstanceCreator(String addrStr_T, Integer value_T, Integer addr_T, boolean closeCommand_T, ArgumentDescriptor argDesc_T, FlnBankCfg fln_T, TripletInteger flnRmaQ_T,
			boolean argumentConfig_T, boolean cfgValueFromArgument_T, OpcodeType configType_T) {
		addrStr = addrStr_T;
		value = value_T;
		addr = addr_T;
		closeCommand = closeCommand_T;
		argDesc = argDesc_T;
		fln = fln_T;
		flnRmaQ = flnRmaQ_T;
		argumentConfig = argumentConfig_T;
		ConfigInstanceCreator.cfgValueFromArgument = cfgValueFromArgument_T;
		configType = configType_T;
	}

	@Override
	public Config createInstance(Type type) {
		Config obj = new Config(addrStr, value, addr, closeCommand, flnRmaQ);
		return obj;
	}

}
