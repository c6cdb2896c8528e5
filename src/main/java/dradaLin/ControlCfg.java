/*
 * Builds a CONTROL-type engine function whose base comes straight from an int, or from getRmaBase
 * for a processor type or an rma id. Each constructor then puts every ControlRegsE name with the
 * value the hardware description's control-register map gives it, through put from EngFunc.
 */
package dradaLin;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities.EngineType;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.HwDescApi;

import java.util.Map;

public class ControlCfg extends EngFunc {
	
	public ControlCfg(int base) {
		super(base, EngineType.CONTROL);
		// args.get returns null for any constant the map lacks, and that null is passed to put
		// unchanged.
		Map<ControlRegsE, Integer> args = HwDescApi.getInstance().getCrSysApi().getControlRegs();
		for (int k = 0; k < ControlRegsE.values().length; k++) {
			ControlRegsE key = ControlRegsE.values()[k];
			this.put(key.toString(), args.get(key));
		}
	}

	public ControlCfg(ProcTypes procType) {
		super(HwDescApi.getInstance().getCrSysApi().getRmaBase(procType), EngineType.CONTROL);
		Map<ControlRegsE, Integer> args = HwDescApi.getInstance().getCrSysApi().getControlRegs();
		for (int k = 0; k < ControlRegsE.values().length; k++) {
			ControlRegsE key = ControlRegsE.values()[k];
			this.put(key.toString(), args.get(key));
		}
	}
	
	public ControlCfg(Integer rmaId) {
		super(HwDescApi.getInstance().getCrSysApi().getRmaBase(rmaId), EngineType.CONTROL);
		Map<ControlRegsE, Integer> args = HwDescApi.getInstance().getCrSysApi().getControlRegs();
		for (int k = 0; k < ControlRegsE.values().length; k++) {
			ControlRegsE key = ControlRegsE.values()[k];
			this.put(key.toString(), args.get(key));
		}
	}
	
	
}
