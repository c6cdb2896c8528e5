/*
 * Builds a control command that writes a 16-bit trace value to the trace register and then sets
 * the control RMA to chain enable only. It also holds a global tracer-mode flag, which is read and
 * written through static accessors.
 */
package logger;

import dradaLin.Command;
import dradaLin.ConfigList;
import dradaLin.ControlCfg;

import configRegs.common.CfgConvRegisters;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

public class Tracer {

	//**************************************************
	// Members           
	//**************************************************

	// Flag that exposes tracer mode
	private static boolean tracerMode = false; 

	//**************************************************
	// Methods           
	//**************************************************

	public static Command getSwTraceComnd (int val) {

		// Add trace value write
		ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);
		// Only the low 16 bits are written: val 0x12345 writes 0x2345.
		cfgList.add(HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_REST_TRACE_ADD)
									, "DNN_REST_TRACE_ADD"
									, val & 0xFFFF 
									);

		Command command = new Command();

		// override closeCmnd "True"
		if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
			// On systems other than LYNX, closeCmnd keeps the value Command gives it by default.
			command.closeCmnd = false;
		}

		// The trace write is added before the RMA configuration, so it comes first in the command.
		command.add(cfgList);


		// configure RMA with chain enable only
		ControlCfg cfg = new ControlCfg(HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());
		cfg.set(ControlRegsE.RMA_CFG, CfgConst.CHAIN_ENABLE_ONLY.intValue());
		command.add(cfg.getConfigList());

		// done
		return command;
	}

	public static boolean isTracerMode() {
		return tracerMode;
	}

	public static void setTracerMode(boolean tracerMode) {
		Tracer.tracerMode = tracerMode;
	}
}
