// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * Registers of an RMA's control block.
 */
public enum ControlRegsE {
	RMA_CFG,
	RMA_STATUS,
	RMA_IRPT_CLR
}
