/*
 * Builds the control command and config that write bits 8 to 21 of an FLN index as
 * BREAKPOINT_HIGH. The target address is derived from two register addresses. The command wraps
 * that config in a control ConfigList and follows it with a chain-enable-only RMA_CFG write.
 */
package dradaLin;

import configRegs.common.CfgConvRegisters;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

public class BreakpointHigh {
 
	public static Command getBreakpointHighCmnd(int flnIndex){
		ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);
		cfgList.add(getBreakpointHighConfig(flnIndex));
		Command command = new Command();
		// On LYNX the command is marked open; on other systems it keeps the closed flag set by the
		// default constructor.
		if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
			command.setCloseCmnd(false);
		}
		
		command.add(cfgList);

		// The breakpoint high command is closed by writing chain-enable-only to the RMA_CFG register.
		ControlCfg cfg = new ControlCfg(HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());
		cfg.set(ControlRegsE.RMA_CFG, CfgConst.CHAIN_ENABLE_ONLY);
		command.add(cfg.getConfigList());

		return command;
	}
	
	public static Config getBreakpointHighConfig(int flnIndex){
		
		// Address is C_1 plus the C_0-to-C_1 stride minus 4; e.g. C_0 = 0x100 and C_1 = 0x110 give
		// 0x11C.
		Integer breakpoingHighAddress = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_MEMS_INT_AUX_MEM_DSP_C_1) - HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_MEMS_INT_AUX_MEM_DSP_C_0) + 
										HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_MEMS_INT_AUX_MEM_DSP_C_1) - 4;
		
		// Keeps bits 8 to 21 of the index; e.g. flnIndex 0x1234 gives 0x12.
		Config config = new Config(breakpoingHighAddress, "BREAKPOINT_HIGH", (flnIndex & 0x3FFF00) >> 8 );
		return config;
	}
}
