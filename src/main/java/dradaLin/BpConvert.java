/*
 * Builds a CSV that maps each breakpoint configuration to its RMA activation. The constructor
 * fixes the output path and puts the header row into a shared Message. Each generateConvertFile
 * call walks one FLN's RMAs, queues, commands and config lists, and adds one row per counted
 * BREAKPOINT config. It then writes the whole accumulated Message to the file. Activation counters
 * per RMA id persist across calls, so FLNs must be passed in processing order. Each counted
 * breakpoint also stamps its command with the (RMA id, activation count) pair that Command.export
 * prints.
 */
package dradaLin;

import controlResources.common.EnginesCommon;
import controlResources.common.IEngines;

import dsp.common.Message;
import dsp.common.SystemSettings;
import dsp.common.TestOptions;
import dsp.common.Tuple2;
import dsp.common.enums.EtdType;
import dsp.common.enums.ProcTypes;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lynxWorkInProcess.WorkInProcess;

public class BpConvert {

	/**
	 * Activation count per RMA resourceAllocId, kept across generateConvertFile calls so numbering
	 * continues from one FLN to the next; an id not yet present starts at 0.
	 */
	private Map<Integer, Integer> rma2activationCounterMap = new HashMap<>();
	private Map<Integer, Integer> flnEtdType2etdCountMap = new HashMap<>();
	private String filePath;
	Message message;
	private final static String fiedSeparator = ",";

	public BpConvert(String dstDir) {
		filePath = dstDir + SystemSettings.FILE_SEP + "bpConvert.csv"; 
		TestOptions.getInstance().logger.info("save: " + filePath);
		message = new Message();
		// Header of eleven columns; the data rows built in generateConvertFile must keep exactly
		// this column order.
		message.concatLine("RMA ID" + fiedSeparator + "Activation Number" + fiedSeparator + "Breakpoint Value" + fiedSeparator + "FLN Number" +
						fiedSeparator + "Process Id" + fiedSeparator + "Etd Type" + fiedSeparator + "Etd Cnt" +
						fiedSeparator + "FLN Type" + fiedSeparator + "Etd Name" + fiedSeparator + "Engines" +
						fiedSeparator + "Expected Cycles Count");
	}
	
	public void generateConvertFile(FlnBankCfg fln) {

		// Local to the call, so -1 means no control breakpoint has been counted yet in this FLN.
		int prevFlnNumber = -1;
		boolean EndBpFoundInFln = false;
		flnEtdType2etdCountMap = new HashMap<>();
		
		for (RmaCfg rma : fln.rmaCfgList) {
			
			Integer rmaActivationCounter = rma2activationCounterMap.get(rma.resourceAllocId);
			if (rmaActivationCounter == null) {
				rmaActivationCounter = 0;
			}
			int procId = rma.procType.getProcessIndex();
			for (Queue queue : rma.queues) {
				queue.getProfile();
				// The set is created per queue but filled across all of its commands, so a row
				// lists engines from earlier commands of the same queue as well as its own.
				Set<IEngines> commandEngineSet = new LinkedHashSet<>();
				
				for (Command command : queue.commandList) {
					// For non-control RMAs only closing commands are scanned; control RMAs scan
					// every command.
					if (rma.getProcType() != ProcTypes.CONTROL && !command.getCloseCmnd()) {
						continue;  // open commands of non-control RMAs are ignored for the activation counter
					}
					for (ConfigList cfgList : command.engCfgList) {
						if (cfgList.cfgList.isEmpty() == false) {
							commandEngineSet.add(cfgList.getEngAlloc());
							for (Config currentConfig : cfgList.cfgList) {
								if (currentConfig.addrStr.equals("BREAKPOINT")) {
									int flnIndex 		= fln.flnIndex;
									// The value packs the ETD type in its low byte, the ETD count
									// from bit 16 up, and the breakpoint value in the low 16 bits;
									// e.g. 0x00030102 gives type 0x02, count 3, breakpoint 0x102.
									int etdType  		= currentConfig.value & 0x00FF;
									// Types at or above the place-holder value are skipped before
									// any counting, so they neither advance the counter nor
									// produce a row.
									if (etdType >= EtdType.PlaceHolderInitHwId.getValue())
									{
										continue;//exclude place holder tdb's
									}
									Integer etdCount	= currentConfig.value >> 16;
									
									// Control RMA without multiple start/end breakpoints: the counter advances once at the
									// first breakpoint and once at the first end breakpoint of each FLN.
									if (rma.getProcType() == ProcTypes.CONTROL && !WorkInProcess.multipleStartEndBreakpointsInCode) {
										// prevFlnNumber is -1 only until the first control
										// breakpoint of this call sets it, and flnIndex is fixed
										// for the call, so this increment and the reset below
										// happen once per call; e.g. start, X, End, End
										// breakpoints with the counter at 3 give rows 4, 4, 5, 5.
										if (prevFlnNumber == -1) {
											rmaActivationCounter++;
										}
										if (flnIndex != prevFlnNumber) {
											EndBpFoundInFln = false;
											prevFlnNumber = flnIndex;
										}
										if (etdType == EtdType.EndTdb.getValue() && !EndBpFoundInFln) {
											EndBpFoundInFln = true;
											rmaActivationCounter++;
										}
									} else {
										// In every other case each breakpoint is its own
										// activation.
										rmaActivationCounter++;
									}
									rma2activationCounterMap.put(rma.resourceAllocId, rmaActivationCounter);
									command.setActivationCount(new Tuple2<Integer, Integer>(rma.resourceAllocId, rmaActivationCounter));
									String enginesStr = "";
									Integer expectedCyclesCount = 0;
									for (IEngines engine : commandEngineSet) {
										
										// Null engines and the controller are left out; the
										// expected cycles stay 0 unless at least one other engine
										// is present, and the engine string keeps a trailing " /
										// ".
										if (engine != null && engine != EnginesCommon.CONTROLER) {
											enginesStr += engine + " / ";
											expectedCyclesCount = command.getExpectedCycles();
										}
									}
									
									TestOptions.getInstance().logger.debug("RMA" + rma.resourceAllocId + " Activation: " + rmaActivationCounter + "   <--->   " + "BREAKPOINT: 0x" + Integer.toHexString(currentConfig.value & 0xFFFF) + ";  FLN: " + flnIndex +
											" Process: " + procId + " etdType: 0x" + Integer.toHexString(etdType) + 
											" etd count: " + etdCount + " FLN Type: " + fln.flnType +
											" Etd Name: " + command.etdName + " Engines: " + enginesStr + " Expected Cycles" + expectedCyclesCount);
									message.concat(rma.resourceAllocId + fiedSeparator + rmaActivationCounter + fiedSeparator + "0x" + Integer.toHexString(currentConfig.value & 0xFFFF) + fiedSeparator + flnIndex +
											fiedSeparator + procId + fiedSeparator + etdType + fiedSeparator + etdCount +
											fiedSeparator + fln.flnType + fiedSeparator + command.etdName + fiedSeparator + enginesStr + fiedSeparator + expectedCyclesCount);
									message.lineSep();
								}
							}
						}
					}
					
					
				}
			 }
		}
		// Writes the header plus every row this instance has appended so far, since the Message is
		// never cleared between calls.
		message.toFile(filePath);
	}
}
