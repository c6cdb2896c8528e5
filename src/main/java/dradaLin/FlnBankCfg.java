package dradaLin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import controlResources.common.ArgumentResourcesSet;

import dsp.common.TestOptions;
import dsp.common.Triplet;
import dsp.common.enums.FlnType;
import dsp.common.enums.ProcTypes;

import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logger.Tracer;

/**
 * Holds one function's configuration bank: an ordered list of RMA configurations and one init
 * command. The init command is exported as a direct block ahead of all RMAs.
 */
public class FlnBankCfg {
	//list of RMA configurations
    public List<RmaCfg> rmaCfgList;
    public Command initCommand;
	//function type: FE/BE
	public FlnType flnType;
	public int flnIndex;
	
	 public int[] getFlnRmaNumberOfCalls() {
		return flnRmaNumberOfCalls;
	}

	public void setFlnRmaNumberOfCalls(int[] flnRmaNumberOfCalls) {
		this.flnRmaNumberOfCalls = flnRmaNumberOfCalls;
	}

	private boolean unifiedBank = false;
	    
	/**
	 * This array is indexed by rmaID, so only IDs 0 to 15 fit. A larger ID throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] flnRmaNumberOfCalls = new int[16]; // index is rmaID
	
	
	public boolean isUnifiedBank() 
	{
		return unifiedBank;
	}

	public void setUnifiedBank(boolean unifiedBank) 
	{
		this.unifiedBank = unifiedBank;
	}	
    /**
     * Procedure ids in which this function is counted as leader/follower. Information received at design phase.
     */
	public List<Integer> procFln = new ArrayList<Integer>();
	
	/**
	 * Per procedure id, indicate if this function is leader. Required for control commands, relevant for stateful procedures
	 */
    public boolean isProcFlnLeader[] = new boolean[5]; // procedure id 0-3, actual is 1-3. 0 is non procedure group.
    public ArgumentResourcesSet argumentResources[] = new ArgumentResourcesSet[5]; // procedure id 0-3, actual is 1-3. 0 is non procedure group.
    
    public FlnBankCfg()
    {
        rmaCfgList = new ArrayList<RmaCfg>();
        initCommand = new Command(false);
        // Only slots 0 to 3 are filled here. Slot 4 of argumentResources stays null.
        for (int procId = 0; procId < 4; procId++)
        {
        	argumentResources[procId] = new ArgumentResourcesSet();
        }
    }
    
    /**
     * The graph is not read here. setCfgBank(CfgGraph) is what fills the RMA list from a graph.
     */
    public FlnBankCfg(CfgGraph cfgGraph)
    {
        this();
    }
    
    public FlnBankCfg(FlnBankCfg cfgBankOther)
    {
        this();
        
        // The list is new, but the RmaCfg objects are shared. Changing an RMA's queues through
        // either bank affects both.
        this.rmaCfgList = new ArrayList<RmaCfg>(cfgBankOther.rmaCfgList);
        this.initCommand = new Command(cfgBankOther.initCommand.closeCmnd); // we don't want to copy elements, just attributes
    }
    
    /**
     * The first function bank is the merge target, and the other functions' queue commands are
     * appended to it by position (RMA index j, queue index k), not by ID. The list must be
     * non-empty. Every queue of every later function must exist at the same indices in function 0.
     * Function 0's queues are modified in place.
     */
    public FlnBankCfg(NwBankCfg inputNwBankCfg)
    {
        this();

        //use the first function as the merged one
        FlnBankCfg mergedFlnBankCfg = inputNwBankCfg.getFlnBankCfgList().get(0);
        
        // for each function
        for (int i = 0; i < inputNwBankCfg.getFlnBankCfgList().size(); ++i)
        {
            FlnBankCfg currentFlnBankCfg =  inputNwBankCfg.getFlnBankCfgList().get(i);
            // for each RMAs in current function
            for (int j = 0 ; j < currentFlnBankCfg.rmaCfgList.size(); j++)
            {
            	RmaCfg currentRmaCfg = currentFlnBankCfg.rmaCfgList.get(j);
            	//for each queue in current RMA
            	for (int k = 0; k < currentRmaCfg.queues.size(); k++)
            	{
            		Queue currentQueue =currentRmaCfg.queues.get(k);
                    // for merged function (don't need to update for function 0)
                    if (i > 0)
                    {
                        // add current queue command list to same queue (same ID) in merged 
                        mergedFlnBankCfg.rmaCfgList.get(j).queues.get(k).commandList.addAll(currentQueue.commandList);
                    }
            	}
            }
        }

        // This shares function 0's RMA list and init command instead of copying them.
        rmaCfgList = mergedFlnBankCfg.rmaCfgList;
        initCommand = mergedFlnBankCfg.initCommand;
    }
    
  
    /**
     * Merges cfgBankIn into this bank. On a non-LYNX system, the first call (init command still
     * empty) takes the init command and every RMA as they are. Other calls match RMAs by resource
     * alloc ID, then queues by queue ID. Anything unmatched is appended by reference, not copied.
     */
    public void add(FlnBankCfg cfgBankIn) {

    	boolean matcherRma = false;
    	// check if it is the first call of add() on a non-LYNX system
    	if (this.initCommand.isEmpty() && HwDescApi.getInstance().getCrSystem() != HwDescSystems.LYNX) {
    		// init command is taken only once
    		this.initCommand.add(cfgBankIn.getInitCommand());
    		this.rmaCfgList.addAll(cfgBankIn.getRmaCfgList());
    	} else {
    		// find relevant RMA in current bank to add to RMA from cfgBankIn
    		for (int i = 0; i < cfgBankIn.getRmaCfgList().size(); i++) {
    			matcherRma = false;
    			for (int j = 0; j < this.rmaCfgList.size(); j++) {				
    				if (this.rmaCfgList.get(j).getResourceAllocId().equals
    						(cfgBankIn.getRmaCfgList().get(i).getResourceAllocId()))
    				{
    					// found matching RMA, check if it has same queues
    					// find current RMA queue to add to
    					List<Queue> newQueue = cfgBankIn.rmaCfgList.get(i).queues;
    					List<Queue> currQueue = this.rmaCfgList.get(j).queues;
    					// iterate over input queues
    					boolean matcherQueue;
    					for (int k = 0; k < newQueue.size(); k++) {
    						// look for current that has same ID
    						matcherQueue = false;
    						for (int l = 0; l < currQueue.size(); l++) {
    							// Objects.equals lets two null queue IDs match. If several current
    							// queues share an ID, the input queue is added to each of them.
    							if (Objects.equals(currQueue.get(l).getQueueId(), newQueue.get(k).getQueueId())) {
    								currQueue.get(l).add(newQueue.get(k));
    								matcherQueue = true;
    							}
    						}
    						if (!matcherQueue) {
    							currQueue.add(newQueue.get(k));
    						}
    					}
    					matcherRma = true;
    				}
    			}
    			// doesn't have RMA - need to add RMA from input to current
    			if (matcherRma == false) {
    				this.rmaCfgList.add(cfgBankIn.getRmaCfgList().get(i));
    			}
    		}
    	}
    }

    public void setActiveSection() throws IOException {

    	for (RmaCfg rmaCfg : this.rmaCfgList) {
    		rmaCfg.setActiveSection();
    	}
    }
    
     public List<RmaCfg> getRmaCfgList()
     {
         return this.rmaCfgList;
     }

     public void setCfgBank(List<RmaCfg> rmaCfgList)
     {
         this.rmaCfgList = rmaCfgList;
     }
     
    public Command getInitCommand() {
		return initCommand;
	}

	public void setInitCommand(Command initCommand) {
		this.initCommand = initCommand;
	}

    public void setCfgBank(CfgGraph cfgGraph)
    {
         this.rmaCfgList.add(new RmaCfg(ProcTypes.CONTROL,findByProperty.getNodesList(cfgGraph.getDradaLinNodes(), ProcTypes.CONTROL)));
         
         for (int i = 0; i < cfgGraph.getProcTypesList().size(); i++)
         {              
             this.rmaCfgList.add(new RmaCfg(cfgGraph.getProcTypesList().get(i),findByProperty.getNodesList(cfgGraph.getDradaLinNodes(), cfgGraph.getProcTypesList().get(i))));
         }
    }
    
    public void addInterruptEofToCfgBank()
    {
    	addCmndToRmaByProcType(ProcTypes.CONTROL, Interrupt.getCmndIrptEn(), false);
    }
    
    public void addCountersToCfgBank()
    {
    	// The start command goes at the front and the stop command at the end, so together they
    	// bracket the existing control commands.
    	addCmndToRmaByProcType(ProcTypes.CONTROL, Counters.getStartCmnd(), true);
     	addCmndToRmaByProcType(ProcTypes.CONTROL, Counters.getStopComnd(), false);
    }
    /**
     * Applies to every RMA with this proc type, not just the first. Nothing happens if none match.
     */
    public void addCmndToRmaByProcType(ProcTypes procType, Command cmnd, Boolean asFirstCmnd)
    {
        for (int i = 0; i < this.rmaCfgList.size(); i++)
        {
            if (this.rmaCfgList.get(i).procType == procType)
            {                
                this.rmaCfgList.get(i).addCmndToRma(cmnd, asFirstCmnd);
            }
        }
    }

    /**
     * Writes, in order: CFG_BANK_START, the direct init command block, each RMA in list order,
     * then CFG_BANK_END. An IOException is logged and rethrown as a RuntimeException without a
     * cause.
     */
    public void export(String exportedFileName) throws RuntimeException
    {
    	try {
        	// Create directories in the file path 
        	createDir(exportedFileName);
        	
	        try (DebugFileWriter fileWriter = new DebugFileWriter(exportedFileName)) {
		        fileWriter.write("CFG_BANK_START");
		        fileWriter.write("\n");
		
		        exportInitCommand(fileWriter);
		
		        for (int i = 0; i < this.rmaCfgList.size(); i++)
		        {
		        	this.rmaCfgList.get(i).export(fileWriter);
		        }
		        
		        fileWriter.write("CFG_BANK_END");
		        fileWriter.write("\n");
	        }
    	}
    	catch (IOException e) {
            TestOptions.getInstance().logger.error(e.getMessage());
            throw new RuntimeException();
        }
    }

    /**
     * Returns one triplet per RMA, in list order. A list with no RMAs gives an empty result.
     */
    public List<Triplet<String, Integer, Integer>> getProfile()
    {
    	// in order return the profile
    	// each Triplet is made of Rma Name, cycles and control commands
        List<Triplet<String, Integer,Integer>> ret = new ArrayList<Triplet<String, Integer,Integer>>();

        for (int i = 0; i < this.rmaCfgList.size(); i++)
        {         
        	Triplet<String, Integer,Integer> p = this.rmaCfgList.get(i).getProfile();
            ret.add(new Triplet<String, Integer,Integer>(p.getFirst(), p.getSecond(), p.getThird()));
        }
        
        return ret;
    }

    public int optimizeCnfBank() throws IOException
    {
    	int numDeletedCfg = 0;
    	for (int i = 0; i < this.rmaCfgList.size(); i++)
        {         
            numDeletedCfg += this.rmaCfgList.get(i).optimizeCnfBank();
        }
        return numDeletedCfg;
    }

    public void sortCommands() throws IOException
    {
    	for (int i = 0; i < this.rmaCfgList.size(); i++)
        {         
        	this.rmaCfgList.get(i).sortCommands();            
        }
    }
 
    /**
     * The commands are written to the local file as they define the client test bench state.
     * @param fileWriter
     * @throws RuntimeException on write failure
     */
    private void exportInitCommand(DebugFileWriter fileWriter) throws RuntimeException 
    {
		try {
	    	BankCfgDeploy cfgBankDeploy = BankCfgDeploy.getInstance();
	
	        // set the direct state - so the command will not be added to the bank
	        cfgBankDeploy.setCurrStateIsDirect(true);
	        fileWriter.write("LOAD_DIRECT_COMMAND_START");
	        fileWriter.write("\n");
	        this.initCommand.export(fileWriter);
	        fileWriter.write("LOAD_DIRECT_COMMAND_END");
	        fileWriter.write("\n");
	        // init command completed, set the state back to bank
	        cfgBankDeploy.setCurrStateIsDirect(false);
		}
    	catch (IOException e) {
            TestOptions.getInstance().logger.error(e.getMessage());
            throw new RuntimeException();
        }
    }
    
    // Writes the object to a json file
	public void toJson(String filepath) {
		try {
			// Create directories in the file path 
			createDir(filepath);
			// Open filename file for writing; it is closed also when a write fails
			try (FileWriter writer = new FileWriter(filepath)) {
				// Pretty print the gson
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setPrettyPrinting();
				Gson gson = gsonBuilder.create();
				// output to File
				gson.toJson(this, writer);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	// Reads the object from a json file
	public static FlnBankCfg fromJson(String filepath) {
		// Open filename file for reading; it is closed also when parsing fails
		try (FileReader reader = new FileReader(filepath)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			// Read and return the JSon object
			return gson.fromJson(reader, FlnBankCfg.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The path must have a parent directory, because getParent() is null for a bare file name.
	 * mkdir creates only that last directory level.
	 */
	private void createDir(String filepath) throws IOException {
		Path path = Paths.get(filepath);
		// Take the parent directory of the file path
		String dirPath = path.getParent().toString();
		File directory= new File(dirPath);
	    if (!directory.exists()) {
	    	// Create a IO file directory for write         
	    	directory.mkdir();
	    }	
	}

	/**
	 * Inserts the trace command at the front of queue 0 of the first RMA whose resource alloc ID
	 * is 7. That RMA must have at least one queue. If no RMA matches, nothing is added.
	 */
	public void addTraceEvent(int event) {
    	for (RmaCfg rc : rmaCfgList) {
    		if (rc.resourceAllocId.intValue() == 7) {
    			rc.queues.get(0).commandList.add(0,Tracer.getSwTraceComnd(event));
    			break;
    		}
    	}
	}
    
	/**
	 * Same target as addTraceEvent, but the trace command is appended at the end of the queue.
	 */
	public void addTraceLastEvent() {
		// add switch case trace complete
		for (RmaCfg rc : rmaCfgList) {
    		if (rc.resourceAllocId.intValue() == 7) {
    			rc.queues.get(0).commandList.add(Tracer.getSwTraceComnd(0xABCD));
    			break;
    		}
    	}
	}
	
	/**
	 * Only the first RMA with ID 7 is checked. The breakpoint is inserted only when the low byte
	 * of event is zero or event is 1. For example, 0x300 qualifies and 0x301 does not.
	 */
	public void setBreakpointHigh(int event) {
    	for (RmaCfg rc : rmaCfgList) {
    		if (rc.resourceAllocId.intValue() != 7)
    			continue;
    		// set breakpoint unconditional. stop in case of unconditional
    		if ((event & 0xFF) == 0 || event == 1)
    			rc.queues.get(0).commandList.add(0,BreakpointHigh.getBreakpointHighCmnd(event));
    		
    		break;
    	}
	}
}
