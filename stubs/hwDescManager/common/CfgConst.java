// Stand-in for the chip's hardware description (a device), written from this project's calls.
package hwDescManager.common;

/**
 * RMA_CFG values: bit 0 enables the command chain, bit 1 the end-of-frame interrupt.
 */
public class CfgConst {
	public static final Integer CHAIN_ENABLE_ONLY = 0x1;
	public static final Integer RMA_CFG_IRPT_EN_MSK = 0x3;
}
