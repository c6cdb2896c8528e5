package dradaLin;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for holding calc bank of the network. 
 *
 */
public class NwBankCfg {
	/**
	 * Network ID.
	 */
	public Integer netId;
	/**
	 * Per-function compilation banks. 
	 */
	public List<FlnBankCfg> flnBankCfgList;
	/**
	 * Calc bank of entire network
	 */
	public FlnBankCfg nwUnifiedBank = new FlnBankCfg();
	
	/**
	 * The given bank object becomes the unified bank without copying. A null argument leaves it
	 * null.
	 */
	public NwBankCfg(Integer netId, List<FlnBankCfg> flnBankCfgList, FlnBankCfg nwBankCfg) {
		this.netId = netId;
		this.flnBankCfgList = flnBankCfgList;
		this.nwUnifiedBank = nwBankCfg;
				
	}
	

	/**
	 * Create an empty network bank
	 * 
	 * @param netId - network ID
	 */
	public NwBankCfg(Integer netId) {
		this.netId = netId;
		this.flnBankCfgList = new ArrayList<>();

	}
	
	/**
	 * Create a network bank with the same parameters
	 * 
	 * @param inputNwBankCfg - network bank to create from 
	 */
	public NwBankCfg(NwBankCfg inputNwBankCfg) {
		this.netId = inputNwBankCfg.netId;
		// The list is new, but the function bank objects are shared.
		this.flnBankCfgList = new ArrayList<FlnBankCfg>(inputNwBankCfg.flnBankCfgList);
		this.nwUnifiedBank = new FlnBankCfg(inputNwBankCfg.getNwUnifiedBank());
	}
	
	/**
	 * Add a function calc bank to network bank
	 * 
	 * @param inputFlnBankCfg - calc bank from t-run
	 */
	public void add(FlnBankCfg inputFlnBankCfg)
	{
		this.flnBankCfgList.add(inputFlnBankCfg);
	}

	public FlnBankCfg getNwUnifiedBank() 
	{
		return this.nwUnifiedBank;
	}
	
	 public List<FlnBankCfg> getFlnBankCfgList()
	 {
	     return this.flnBankCfgList;
	 }

	 public Integer getNetId()
	 {
	     return this.netId;
	 }
	/**
	 * 
	 * Calculate the unified bank of the network.
	 * 
	 */
	public void calcUnifiedBank() {

		for(FlnBankCfg flnBank : flnBankCfgList)
		{
			this.nwUnifiedBank.add(flnBank);
		}
		
		this.nwUnifiedBank.setUnifiedBank(true);
	}
	
}
