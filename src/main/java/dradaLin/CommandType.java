/*
 * Kinds of command; Command defaults to CLOSE_COMMAND.
 */
package dradaLin;

public enum CommandType{
	CLOSE_COMMAND,
	NULL_COMMAND,
	OPEN_COMMAND,
	PROC_COMMAND;	
}
