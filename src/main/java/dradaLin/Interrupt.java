/*
 * Builds the interrupt enable and disable commands for the control RMA. Each writes the RMA_CFG
 * register of a ControlCfg placed at the control RMA base, then appends a control-engine config
 * list holding only a metadata unique-id entry tagged CONTROL. FlnBankCfg.addInterruptEofToCfgBank
 * appends the enable command to each control-type RMA, not as its first command.
 */
package dradaLin;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

public class Interrupt {
	
    /**
     * Interrupt EOF enable 
     * @return the interrupt enable command
     */
	
    public static Command getCmndIrptEn()
    {
    	ControlCfg phyEng = new ControlCfg(HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());

    	Command cmnd = new Command();
    	// On LYNX systems the enable command is built with closeCmnd false; on other systems it
    	// keeps the Command default.
    	if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX)
    		cmnd.closeCmnd = false;
        phyEng.set(ControlRegsE.RMA_CFG,     	CfgConst.RMA_CFG_IRPT_EN_MSK.intValue());
        cmnd.add(phyEng.getConfigList());
        
        String infoStr = ProcTypes.CONTROL.name();
    	ConfigList configList = new ConfigList(EngCapabilities.EngineType.CONTROL);
        
        // add this command as meta data command
        configList.add(EtdBox.getUniqIdCfg(HwIdAllocation.InterruptEnableHwId.getValue(), infoStr));

        cmnd.add(configList);

        return cmnd;
    }
    
    /**
     * Interrupt disable
     * @return the interrupt disable command
     */
    public static Command getCmndIrptDis()
    {     
    	
    	ControlCfg phyEng = new ControlCfg(HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL).intValue());
      
    	
        Command cmnd = new Command();
        
        // Disable writes CHAIN_ENABLE_ONLY where enable writes RMA_CFG_IRPT_EN_MSK; apart from
        // that and the unique id, the two commands have the same shape.
        phyEng.set(ControlRegsE.RMA_CFG,     	CfgConst.CHAIN_ENABLE_ONLY.intValue());
        cmnd.add(phyEng.getConfigList());
        
        String infoStr = ProcTypes.CONTROL.name();
    	ConfigList configList = new ConfigList(EngCapabilities.EngineType.CONTROL);
        
        // add this command as meta data command
        configList.add(EtdBox.getUniqIdCfg(65522, infoStr));

        cmnd.add(configList);

        return cmnd;
    }
}
