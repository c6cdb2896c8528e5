package dradaLin;

/**
 * Hierarchy of compilation
 *
 */
public enum NestLevel {
	/**
	 * Queue stores this level as an int and exports it via NestLevel.values()[nestLevel].
	 * Reordering constants changes saved meanings.
	 */
	NONE_PROC,
	NW_PROC_NEST_LEVEL,
	FLN_PROC_NEST_LEVEL,
	COMMAND_CHAIN_PROC_NEST_LEVEL,
	COMMAND_PROC_NEST_LEVEL,
	CROSS_NW_NEST_LEVEL // this is command placed in SEB : REQ (server) or END (client), this is an EOF
}
