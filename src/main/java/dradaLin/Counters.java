/*
 * Builds command sequences for the control engine that start and stop a general-purpose timer and
 * two SDSP stall counters. Each method fills a ConfigList with register writes, using addresses
 * looked up through the hardware description, and wraps it in a Command. The unique-id config from
 * EtdBox always comes after those writes. In start and stop, the RMA chain-enable config comes
 * last. On Lynx, start and stop hand back an empty Command.
 */
package dradaLin;

import configRegs.common.CfgConvRegisters;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

public class Counters {

	private static final boolean measureRoutineCycles = false;

	/**
	 * The timer is set up in a fixed sequence: NCO config 0x8001, wrap value 512, preset 0, and
	 * finally 1 written to timer control. Both stall counter configs are then set to 0x3.
	 */
	public static Command getStartCmnd() {
		ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);

		// start gp timer
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_NCO_CFG),
				"PHY_GP_TIMER_CTRL_NCO_CFG", 0x8001);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_NCO_WRAP_VALUE),
				"PHY_GP_TIMER_CTRL_NCO_WRAP_VALUE", 512);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_PRESET_VALUE),
				"PHY_GP_TIMER_CTRL_TIMER_PRESET_VALUE", 0);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_CTRL),
				"PHY_GP_TIMER_CTRL_TIMER_CTRL", 1);

		// start SDSP Stall counter
		cfgList.add(HwDescApi.getInstance().getCrSysApi()
				.getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_C0_ASIP_STALLS_CTR_CFG),
				"DNN_RGN_SDSP_C0_ASIP_STALLS_CTR_CFG", 0x3);
		cfgList.add(HwDescApi.getInstance().getCrSysApi()
				.getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_A0_ASIP_STALLS_CTR_CFG),
				"DNN_RGN_SDSP_A0_ASIP_STALLS_CTR_CFG", 0x3);

		// The register list above is already built before this check, so on Lynx it is simply
		// dropped and the caller gets a Command with nothing added.
		Command command = new Command();

		// Lynx gets an empty command
		if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
			return command;
		}
		command.add(cfgList);

		String info = ProcTypes.CONTROL.name();
		// The unique-id config follows the register writes. It uses the same hardware id and
		// CONTROL label in the start, stop and ETD commands.
		ConfigList cfgListTemp = EtdBox.getUniqIdCfg(HwIdAllocation.AddCountersHwId.getValue(), info);
		command.add(cfgListTemp);

		// The CONTROL RMA base is narrowed to int with intValue. Writing CHAIN_ENABLE_ONLY to
		// RMA_CFG is the last config added to the command.
		ControlCfg cfg = new ControlCfg(
				HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());
		cfg.set(ControlRegsE.RMA_CFG, CfgConst.CHAIN_ENABLE_ONLY);
		command.add(cfg.getConfigList());

		return command;
	}

	public static void startMeasureRoutineCycles(Command command) {
	}

	/**
	 * Undoes getStartCmnd by writing 0 to timer control and to both stall counter configs. The NCO
	 * config, wrap and preset values are left as they were. The Lynx check and the order of the
	 * trailing configs match the start command.
	 */
	public static Command getStopComnd() {
		ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);

		cfgList.add(
				HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_CTRL),
				"PHY_GP_TIMER_CTRL_TIMER_CTRL", 0);

		cfgList.add(HwDescApi.getInstance().getCrSysApi()
				.getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_C0_ASIP_STALLS_CTR_CFG),
				"DNN_RGN_SDSP_C0_ASIP_STALLS_CTR_CFG", 0x0);
		cfgList.add(HwDescApi.getInstance().getCrSysApi()
				.getRegisterAddress(CfgConvRegisters.DNN_RGN_SDSP_A0_ASIP_STALLS_CTR_CFG),
				"DNN_RGN_SDSP_A0_ASIP_STALLS_CTR_CFG", 0x0);

		Command command = new Command();

		// Lynx gets an empty command
		if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
			return command;
		}
		command.add(cfgList);

		String info = ProcTypes.CONTROL.name();
		ConfigList cfgListTemp = EtdBox.getUniqIdCfg(HwIdAllocation.AddCountersHwId.getValue(), info);
		command.add(cfgListTemp);

		ControlCfg cfg = new ControlCfg(
				HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());
		cfg.set(ControlRegsE.RMA_CFG, CfgConst.CHAIN_ENABLE_ONLY);
		command.add(cfg.getConfigList());

		return command;
	}

	public static Command stopMeasureRoutineCycles() {
		return null;
	}

	/**
	 * Differs from getStartCmnd in four ways: the NCO wrap value is 1 rather than 512, the stall
	 * counters are left alone, there is no Lynx check so the command is never empty, and no RMA
	 * config is appended.
	 */
	public static Command getEtdStartCmnd() {
		ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);

		// start gp timer
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_NCO_CFG),
				"PHY_GP_TIMER_CTRL_NCO_CFG", 0x8001);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_NCO_WRAP_VALUE),
				"PHY_GP_TIMER_CTRL_NCO_WRAP_VALUE", 1);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_PRESET_VALUE),
				"PHY_GP_TIMER_CTRL_TIMER_PRESET_VALUE", 0);
		cfgList.add(
				HwDescApi.getInstance().getCrSysApi()
						.getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_CTRL),
				"PHY_GP_TIMER_CTRL_TIMER_CTRL", 1);

		Command command = new Command();
		command.add(cfgList);

		String info = ProcTypes.CONTROL.name();
		ConfigList cfgListTemp = EtdBox.getUniqIdCfg(HwIdAllocation.AddCountersHwId.getValue(), info);
		command.add(cfgListTemp);

		return command;
	}

}
