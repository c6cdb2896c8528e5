// Stand-in for the chip's hardware description (a device), written from this project's calls.
package hwDescManager.common;

public enum HwDescSystems {
	UNDEFINED,
	TIGER_CARACAL,
	LYNX
}
