// Stand-in for the chip's hardware description (a device), written from this project's calls.
// The register map below is made up: small addresses that fit the bank word's 15-bit field.
package hwDescManager.common;

import configRegs.common.CfgConvRegisters;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EnginesCommon;
import controlResources.common.EnginesTigerCaracal;
import controlResources.common.IEngines;
import controlResources.common.RmaId;

import dsp.common.enums.ProcTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The selected hardware system and its address map.
 */
public class HwDescApi {
	private static HwDescApi instance = null;

	private HwDescSystems crSystem = HwDescSystems.TIGER_CARACAL;
	private final CrSysApi crSysApi = new CrSysApi();
	private final ControlResourcesApi controlResourcesApi = new ControlResourcesApi();
	private final AddrManagerApi addrManagerApi = new AddrManagerApi();

	public static HwDescApi getInstance() {
		if (instance == null) {
			instance = new HwDescApi();
		}
		return instance;
	}

	public HwDescSystems getCrSystem() {
		return crSystem;
	}

	public void setCrSystem(HwDescSystems crSystem) {
		this.crSystem = crSystem;
	}

	public CrSysApi getCrSysApi() {
		return crSysApi;
	}

	public ControlResourcesApi getControlResourcesApi() {
		return controlResourcesApi;
	}

	public AddrManagerApi getAddrManagerApi() {
		return addrManagerApi;
	}

	/**
	 * Every engine in one list, so each has its own slot in the per-engine register blocks.
	 */
	private static final List<IEngines> ENGINES = new ArrayList<>(Arrays.asList(EnginesTigerCaracal.values()));

	static {
		ENGINES.addAll(Arrays.asList(EnginesCommon.values()));
	}

	public static class CrSysApi {
		private static final int RMA_BASE = 0x10000;
		private static final int RMA_STRIDE = 0x100;
		private static final int REGS_BASE = 0x18000;

		public Integer getRegisterAddress(CfgConvRegisters register) {
			return REGS_BASE + register.ordinal() * 0x10;
		}

		public Integer getRmaBase(Integer rmaId) {
			return RMA_BASE + rmaId * RMA_STRIDE;
		}

		public Integer getRmaBase(ProcTypes procType) {
			return getRmaBase(RmaId.getRmaId(procType));
		}

		/**
		 * Word offset of each register within an RMA's control block.
		 */
		public Map<ControlRegsE, Integer> getControlRegs() {
			Map<ControlRegsE, Integer> regs = new EnumMap<>(ControlRegsE.class);
			for (ControlRegsE reg : ControlRegsE.values()) {
				regs.put(reg, reg.ordinal());
			}
			return regs;
		}
	}

	public static class ControlResourcesApi {

		public IEngines getSdspAEngine() {
			return EnginesTigerCaracal.SDSP_A;
		}

		public IEngines getSdspCEngine() {
			return EnginesTigerCaracal.SDSP_C;
		}

		/**
		 * This chip has no SCPU engine.
		 */
		public IEngines getScpuEngine() {
			return EnginesCommon.UNDEFINED;
		}
	}

	public static class AddrManagerApi {
		private static final int EN_RGN_BASE = 0x1C000;
		private static final int DFM_BASE = 0x1D000;
		private static final int BREAKPOINT = 0x1F000;

		public Integer getEnRgn(IEngines engine) {
			return EN_RGN_BASE + ENGINES.indexOf(engine) * 4;
		}

		public Integer getBreakPoint() {
			return BREAKPOINT;
		}

		public Integer getDfmAddr(IEngines engine, CopyType copyType) {
			return DFM_BASE + ENGINES.indexOf(engine) * 0x100 + copyType.ordinal() * 0x20;
		}
	}
}
