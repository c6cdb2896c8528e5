package dradaLin;

import controlResources.common.ResourceAllocCfg;

import dsp.common.TestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import services.graph.basic.Node;

import validation.engineTaskDriverValidation;

/**
 * An ordered command list with an ID. On export, the queue address comes from the ID, and the
 * commands keep their list order.
 */
public class Queue {

	/**
	 * List of commands included in the queue.
	 */
	public List<Command> commandList;
	public int hashNumber = 0;
	/**
	 * List of command hash numbers.
	 */
	public List<Integer> commandsHashList = new ArrayList<Integer>();
	
	/**
	 * Hold the procedure to be called when traversing the queue.
	 * An active procedure defined by commandsChainProcId<>0 in the end of queue means that this queue will be called by a parent one.
	 * In that case, the nestLevel should be 3 and this queue should be integrated into the hierarchy.
	 */
	public int callProcId = -1;
	/**
	 * The compilation commands located at the queue, refer to NestLevel for further information.
	 */
	public int nestLevel = 0;
	
	/**
	 * In case of any stateful calculation, the reset commands and the set commands will run before and after the procedure call, those commands should be held in separate container.
	 */
	public Command argCommandBeforeProc = new Command(false);
	
	/**
	 * In case of any stateful calculation, the reset commands and the set commands will run before and after the procedure call, those commands should be held in separate container.
	 */
	public Command argCommandAfterProc = null;
	
	public int numOfCommandInQueue = 0; // this holds the number of command chain
	public Integer queueId ;
	 
	 public int getHashNumber() {
		return hashNumber;
	}


	public void setHashNumber(int hashNumber) {
		this.hashNumber = hashNumber;
	}


	public List<Command> getCommandList()
     {
         return this.commandList;
     }


	public Integer addr = null;
	public String addrHex = "";
    public Queue()
    {
        commandList = new ArrayList<Command>();
        this.queueId = 0;
    }
    
    /**
     * nestLevel stays 0, which is NONE_PROC.
     */
    public Queue(int queueId)
    {
		this.commandList = new ArrayList<Command>();
		this.queueId = queueId;
    }
    
    public Queue(int queueId, int nestLevel) {
		this.commandList = new ArrayList<Command>();
		this.queueId = queueId;
		this.nestLevel = nestLevel;
    }
  
    public boolean removeAll(Collection<Command> c)
    {
    	return this.commandList.removeAll(c);
    }
    
    public void clear()
    {
    	this.commandList.clear();
    }
    
    public Integer getQueueId() {
		return queueId;
	}

	public void setQueueId(Integer queueId) {
		this.queueId = queueId;
	}

    /**
     * Each node must be an EtdBox, otherwise a ClassCastException is thrown. A box's configuration
     * is generated only if its command list is empty, and is then replaced by its final list.
     * Commands are appended in node order and each box's list is validated. nestLevel stays 0.
     */
    public Queue(List<Node> queueNodes, int queueId)
    {
    	this.commandList = new ArrayList<Command>();
		
    	for (Node node : queueNodes)
		{
    		EtdBox etdBox = (EtdBox) node;
    		
    		if (etdBox.getConfigList().getCommandList().isEmpty()) 
    		{
    			etdBox.getConfiguration();
    		}
    		
    		etdBox.setEtdConfig(etdBox.getFinalEtdConfigListWithAll());
    		
			this.commandList.addAll(etdBox.getConfigList().getCommandList());
		
			engineTaskDriverValidation.exec(etdBox.getConfigList());
		}
		
		this.queueId = queueId;
    }

	/**
	 * Appends references to inputQueue's commands. inputQueue itself is not changed.
	 */
	public void add(Queue inputQueue) {
		this.commandList.addAll(inputQueue.getCommandList());
		}
	/**
	 * Add commands to the end of the queue
	 * @param list: commands
	 */
	public void add(List<Command> list)
    {         
		this.commandList.addAll(list);
    }
    
    public void add(Command cmnd)
    {
    	this.commandList.add(cmnd);
    }
    
    public void addToStart(Command cmnd)
    {
    	this.commandList.add(0, cmnd);
    }

    public void export(DebugFileWriter fileWriter) throws IOException
    {
        String qaddrStr = Integer.toHexString(ResourceAllocCfg.getQueueAddr(queueId)).toUpperCase();

        BankCfgDeploy cfgBankDeploy = BankCfgDeploy.getInstance(); 
        
        // Pads to 8 hex digits; for example, 0x1A2B becomes "0x00001A2B". Integer.toHexString
        // gives at most 8 digits, so the pad length is never negative.
        qaddrStr = "0x" + new String(new char[8 - qaddrStr.length()]).replace('\0', '0') + qaddrStr;
        
        // Set before the commands export, so the deploy state holds this queue's address while
        // they are written.
        cfgBankDeploy.setCurrentStateAddr(qaddrStr);
         //Test Bench debug information 
        if (TestOptions.getInstance().isDebugMode())
        {
            // nestLevel must be 0 to 5 for this lookup. This line runs only in debug mode.
            fileWriter.write("CFG_QUEUE_START:  Q_ID:"+ queueId + ", Nest Level: "+ NestLevel.values()[nestLevel] +", Q_ADDR_HEX: " + qaddrStr + ", Q_ADDR: " + ResourceAllocCfg.getQueueAddr(queueId));
            fileWriter.write("\n");
        }


        // for each command in the list to export
        for (Command command : commandList)
        {
            command.export(fileWriter);
            
            
        }

        // The end marker is always written, but the start marker is written only in debug mode.
        fileWriter.write("CFG_QUEUE_END: " + queueId);
        fileWriter.write("\n");
       
        // addr and addrHex are set only after the export completes.
        this.addr = ResourceAllocCfg.getQueueAddr(queueId);
        this.addrHex = qaddrStr;
        
    }
    
    /**
     * Uses the same address setup as export but writes nothing. Each command builds its active
     * list under this address.
     */
    public void getActiveList() throws IOException
    {
        String qaddrStr = Integer.toHexString(ResourceAllocCfg.getQueueAddr(queueId)).toUpperCase();

        BankCfgDeploy cfgBankDeploy = BankCfgDeploy.getInstance(); 
        
        qaddrStr = "0x" + new String(new char[8 - qaddrStr.length()]).replace('\0', '0') + qaddrStr;
        
        cfgBankDeploy.setCurrentStateAddr(qaddrStr);
         
        for (Command command : commandList)
        {
            command.getActiveList();
        }
    }
   
    /**
     * Sum of the command profiles in the list. An empty queue gives 0.
     */
    public int getProfile()
    {
    	int n = 0;
    	
        for (Command command : commandList)
        {
           n += command.getProfile(); 
        }
       
        return n;
    }

    public int optimizeCnfBank() throws IOException
    {
    	int numDeletedCfg = 0;
    	
        for (Command command : commandList)
        {            
        	numDeletedCfg += command.optimizeCnfBank();
        }
        
        return numDeletedCfg;
    }
    
    public void sortCommands() throws IOException
    {    	
        for (Command command : commandList)
        {            
        	command.sortCommands();
        }
    }
}
