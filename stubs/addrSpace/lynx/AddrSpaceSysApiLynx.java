// Stand-in for the toolchain's addrSpace module, written from this project's calls.
package addrSpace.lynx;

import dsp.common.Tuple2;

public class AddrSpaceSysApiLynx {
	private static final int DFM_PIPE_CHANNEL_0_ADDRESS = 0x1E00;

	/**
	 * Channel n's address is this one plus n.
	 */
	public static Integer getDfmPipeChannel0Address() {
		return DFM_PIPE_CHANNEL_0_ADDRESS;
	}

	/**
	 * A DFM address as the TDMA sees it, split into its high and low 16-bit halves.
	 */
	public static Tuple2<Integer, Integer> getDfmAddrTdmaMemView(Integer dfmAddr) {
		return new Tuple2<>(dfmAddr >>> 16, dfmAddr & 0xFFFF);
	}
}
