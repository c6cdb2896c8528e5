// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * The chip's DSP and SDMA engines; each SDMA group is declared in engine order.
 */
public enum EnginesTigerCaracal implements IEngines {
	SDSP_C,
	SDMA_C0,
	SDMA_C1,
	SDMA_C2,
	SDMA_C3,
	SDMA_C4,
	SDMA_C5,
	SDMA_C6,
	SDMA_C7,
	SDSP_A,
	SDMA_A0,
	SDMA_A1,
	SDMA_A2,
	SDMA_A3;

	@Override
	public String getEngineName() {
		return name();
	}
}
