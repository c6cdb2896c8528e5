/*
 * Gson instance creator that returns a new NwBankCfg built from the three values given at
 * construction, and Gson then fills it from JSON. Every instance shares the same list and
 * unified-bank objects.
 */
package dradaLin;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.List;

public class NwBankCfgInstanceCreator implements InstanceCreator<NwBankCfg> {

	private Integer netId;
	private List<FlnBankCfg> flnBankCfgList;
	private FlnBankCfg nwUnifiedBank = new FlnBankCfg();
	
	public NwBankCfgInstanceCreator(Integer netId, List<FlnBankCfg> flnBankCfgList, FlnBankCfg nwUnifiedBank) {
		this.netId = netId;
		this.flnBankCfgList = flnBankCfgList;
		this.nwUnifiedBank = nwUnifiedBank;
	}

	@Override
	public NwBankCfg createInstance(Type type) {
		NwBankCfg obj = new NwBankCfg(netId, flnBankCfgList, nwUnifiedBank);
		return obj;
	}
}
