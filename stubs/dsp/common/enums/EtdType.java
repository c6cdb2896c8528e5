// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common.enums;

/**
 * ETD type ids, the low byte of a breakpoint id. Ids from PlaceHolderInitHwId up are reserved for
 * place-holder boxes and internal commands.
 */
public enum EtdType {
	StartTdb(0x01),
	EndTdb(0x02),
	InitEtd(0x03),
	GiveEtd(0x04),
	WaitEtd(0x05),
	PlaceHolderInitHwId(0xF0);

	private final int value;

	EtdType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
