package dradaLin;

/**
 * Hardware ids reserved for commands that belong to no ETD. Their low byte lies in the
 * place-holder range, so breakpoint conversion skips them.
 */
public enum HwIdAllocation {
	InterruptEnableHwId(0xFFF0),
	AddCountersHwId(0xFFF1),
	GenericDummyHwId(0xFFFD);

	private final int value;

	HwIdAllocation(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
