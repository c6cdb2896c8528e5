package dradaLin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds procedure-call data for a command chain. Fields use -1 for "not set". The one-letter JSON
 * names are the stored keys: renaming a field keeps old files readable, but changing a letter does
 * not. The chain length is kept here because an argument holds only 24 bits.
 */
public class ProcedureDescriptor {
	/**
	 * The Command ID for this call, it is the ID of the procedure to be called once it has been decoded.
	 *   The Command ID is always Procedure
	 */
	@SerializedName("a")
	public int commandsChainCallProcId = -1;	
	/**
	 * The number of commands in the procedure on which first command is for current queue.
	 * The number of command in chain must be save locally, since the value of the argument is 24bits only (in case of chain as argument)...   
	 */
	@SerializedName("b")
	public int commandsChainNumberOfCommandsInChain = -1;
	/**
	 * Flag to indicate that this Procedure is the first one need to be recorded.
	 * (Records started when this bit is up and stopped when queue closes);
	 */
	@SerializedName("c")
	public boolean commandsChainFirstCommandToRecord = false;
	/**
	 * Procedure group of the command chain.
	 */
	@SerializedName("d")
	public int commandsChainProcGroup = -1;
	/**
	 * The index of the command chain in the queue.
	 */
	@SerializedName("e")
	public int commandsChainIndexInQueue = -1;
	/**
	 * Flag to indicate the procedure is looping
	 */
	@SerializedName("f")
	public boolean isProcLoop = false;
	/**
	 * Number of loops to repeat the procedure;
	 */
	@SerializedName("g")
	public int procLoopValue = 0;
	/**
	 * Flag to indicate that this command is to be removed (migrated to another queue)
	 */
	@SerializedName("h")
	public boolean toBeRemoved = false;
	/**
	 * Procedure Id
	 */
	@SerializedName("i")
	public int callProcId = -1;
	/**
	 * List of configuration's addresses
	 */
	@SerializedName("j")
	public List<Integer> configurationAddressesList = new ArrayList<Integer>();
	/**
	 * Queue which command chain located at.
	 */
	@SerializedName("k")
	public Queue commandsChainQueue = null;
	/**
	 * Move command before command chain.
	 */
	@SerializedName("l")
	public Command argCommandBeforeProc = null;
	/**
	 * Move command after to command chain.
	 */
	@SerializedName("m")
	public Command argCommandAfterProc = null;
}
