// Stand-in for the toolchain's configRegs module, written from this project's calls.
package configRegs.common;

/**
 * Named chip registers whose addresses the hardware description gives.
 */
public enum CfgConvRegisters {
	DNN_MEMS_INT_AUX_MEM_DSP_C_0,
	DNN_MEMS_INT_AUX_MEM_DSP_C_1,
	PHY_GP_TIMER_CTRL_NCO_CFG,
	PHY_GP_TIMER_CTRL_NCO_WRAP_VALUE,
	PHY_GP_TIMER_CTRL_TIMER_PRESET_VALUE,
	PHY_GP_TIMER_CTRL_TIMER_CTRL,
	PHY_GP_TIMER_CTRL_TIMER_VALUE,
	DNN_RGN_SDSP_C0_ASIP_STALLS_CTR_CFG,
	DNN_RGN_SDSP_A0_ASIP_STALLS_CTR_CFG,
	DNN_RGN_SDSP_C0_ASIP_DATA_STALLS_CTR,
	DNN_RGN_SDSP_A0_ASIP_DATA_STALLS_CTR,
	DNN_REST_TRACE_ADD,
	DNN_SMPR_BANK
}
