package dradaLin;

import com.google.gson.InstanceCreator;

import hwDescManager.common.HwDescSystems;

import java.lang.reflect.Type;
import java.util.List;

/**
 *
 * Gson instance creator that builds BankCfg objects with the given hardware system and network bank list.
 */
public class BankCfgInstanceCreator implements InstanceCreator<BankCfg> {
	private HwDescSystems hwDescSystem;
	private List<NwBankCfg> nwBankCfgList;
	
	public BankCfgInstanceCreator(HwDescSystems hwDescSystem, List<NwBankCfg> nwBankCfgList){
		this.hwDescSystem = hwDescSystem;
		this.nwBankCfgList = nwBankCfgList;
	}

	/**
	 * Every BankCfg Gson deserializes is built from the system and network bank list given here.
	 * The requested type is ignored.
	 */
	@Override
    public BankCfg createInstance(Type type) {
		BankCfg obj = new BankCfg(hwDescSystem, nwBankCfgList);
		return obj;
    }
}
