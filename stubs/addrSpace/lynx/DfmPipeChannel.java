// Stand-in for the toolchain's addrSpace module, written from this project's calls.
package addrSpace.lynx;

/**
 * DFM pipe channels in channel order.
 */
public enum DfmPipeChannel {
	DFM_PIPE_CHANNEL_0,
	DFM_PIPE_CHANNEL_1,
	DFM_PIPE_CHANNEL_2,
	DFM_PIPE_CHANNEL_3,
	DFM_PIPE_CHANNEL_4,
	DFM_PIPE_CHANNEL_5,
	DFM_PIPE_CHANNEL_6,
	DFM_PIPE_CHANNEL_7
}
