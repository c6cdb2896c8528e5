/*
 * Builds a small configuration graph with one control process and two DSP processes, wraps it in
 * an FLN bank and a network bank, and writes every output the library makes into one folder. In
 * the graph, SDSPC's box gives a semaphore and SDSPA's box waits for it. main runs the whole flow
 * from top to bottom. The static helpers each build one piece: a TD box, an RMA enable, a DSP box,
 * a semaphore box, or the semaphore reset. The deploy steps use the same order as the deploy
 * tests: export fills the deploy lists, then setActiveSection runs, then the binary and text files
 * are written.
 */
package example;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EngCapabilities.EngineType;
import controlResources.lynx.SemaphoreAllocator;

import configRegs.common.CfgConvRegisters;

import dradaLin.BankCfg;
import dradaLin.BankCfgDeploy;
import dradaLin.BpConvert;
import dradaLin.CfgGraph;
import dradaLin.Command;
import dradaLin.ConfigList;
import dradaLin.ControlCfg;
import dradaLin.EngFunc;
import dradaLin.EtdBox;
import dradaLin.FlnBankCfg;
import dradaLin.NwBankCfg;
import dradaLin.ResourceAllocEngine;
import dradaLin.RmaCfg;
import dradaLin.SemaphoreConnector;
import dradaLin.SemaphoreCsv;

import dsp.common.Calc;
import dsp.common.Param;
import dsp.common.Pattern;
import dsp.common.Quadruple;
import dsp.common.TestOptions;
import dsp.common.Triplet;
import dsp.common.Tuple2;
import dsp.common.enums.EtdType;
import dsp.common.enums.FlnType;
import dsp.common.enums.ProcTypes;
import dsp.etdmodel.general.TdBox;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import logger.Logger;
import logger.addFlnNumbers;

/**
 * Plays the toolchain's part: builds a small ETD graph in three processes, then writes every
 * output the library makes into the folder given as the first argument. A second argument "lynx"
 * selects the LYNX hardware system.
 */
public class BankCfgExample {
	/**
	 * The FLN id that every box's breakpoint id is tied to. It is also used as the bank's FLN
	 * index, as the breakpoint high value (1 << 8 = 0x100 here) and as the FLN of the inject info
	 * row.
	 */
	static final int FLN_INDEX = 1;

	public static void main(String[] args) throws IOException {
		// The output folder argument is required: with no arguments this throws
		// ArrayIndexOutOfBoundsException.
		String outDir = args[0];
		new File(outDir).mkdirs();
		// Debug mode is switched on because, without it, export writes no cfgBank.txt; the deploy
		// test checks this.
		TestOptions.getInstance().setDebugMode(true);
		// Any second argument other than "lynx", or none, selects TIGER_CARACAL. The system is set
		// before any engine or register address is looked up below.
		HwDescApi.getInstance().setCrSystem(
				args.length > 1 && args[1].equals("lynx") ? HwDescSystems.LYNX : HwDescSystems.TIGER_CARACAL);
		// Fills the engine map that ResourceAllocEngine.setEng reads in dspBox.
		ResourceAllocEngine.fillEngMap();

		// The control process starts both DSP RMAs and marks the function's end.
		TdBox startTdb = tdBox("fln1.tileType0.start", ProcTypes.CONTROL, "StartTdb", EtdType.StartTdb.getValue());
		// The start command carries one RMA_CFG chain enable for each DSP process.
		EtdBox start = new EtdBox(startTdb);
		start.setBpFlnId(FLN_INDEX);
		Command startCmnd = new Command();
		startCmnd.add(rmaCfg(ProcTypes.PROCESS0_SDSPC));
		startCmnd.add(rmaCfg(ProcTypes.PROCESS0_SDSPA));
		start.addNewCommand(startCmnd);
		// The end box enables only SDSPC's chain.
		EtdBox end = new EtdBox(tdBox("fln1.tileType0.end", ProcTypes.CONTROL, "EndTdb", EtdType.EndTdb.getValue()));
		end.setBpFlnId(FLN_INDEX);
		Command endCmnd = new Command();
		endCmnd.add(rmaCfg(ProcTypes.PROCESS0_SDSPC));
		end.addNewCommand(endCmnd);

		// SDSPC reads a tile into L1C and gives a semaphore; SDSPA waits for it and writes out.
		int smphIndex = SemaphoreAllocator.allocate();
		// The semaphore register is the bank base plus 4 bytes per index, so index 3 gives base +
		// 12.
		int smphAddr = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_SMPR_BANK)
				+ smphIndex * 4;
		EtdBox conv = dspBox("fln1.tileType1.conv", ProcTypes.PROCESS0_SDSPC, 0x10, EngineType.DSPC, CopyType.DFM_SRC,
				"SRC");
		// The give side writes 1 into the semaphore register.
		conv.setSmphEtdList(Arrays.asList(smphBox(ProcTypes.PROCESS0_SDSPC, "GiveEtd", smphAddr, 1)));
		EtdBox pool = dspBox("fln1.tileType1.pool", ProcTypes.PROCESS0_SDSPA, 0x11, EngineType.DSPA, CopyType.DFM_SNK,
				"SNK");
		// The wait side writes a bit mask of the index instead; for example, index 2 gives 1 << 2
		// = 4.
		pool.setSmphEtdList(Arrays.asList(smphBox(ProcTypes.PROCESS0_SDSPA, "WaitEtd", smphAddr, 1 << smphIndex)));

		CfgGraph graph = new CfgGraph();
		// The order of insertion here is not the run order: addSmphConnections rearranges the node
		// list, as EtdBoxTest checks.
		for (EtdBox box : Arrays.asList(start, pool, conv, end)) {
			graph.getDradaLin().addNode(box);
		}
		graph.getProcTypesList().add(ProcTypes.PROCESS0_SDSPC);
		graph.getProcTypesList().add(ProcTypes.PROCESS0_SDSPA);
		// Both connectors use the same semaphore index, which pairs SDSPC's give with SDSPA's
		// wait.
		graph.getSmph().addNewSmph(new SemaphoreConnector(ProcTypes.PROCESS0_SDSPC, new Pattern(0, 1, 1), smphIndex),
				new SemaphoreConnector(ProcTypes.PROCESS0_SDSPA, new Pattern(0, 1, 1), smphIndex));
		graph.addSmphConnections();

		FlnBankCfg fln = new FlnBankCfg();
		fln.flnIndex = FLN_INDEX;
		fln.flnType = FlnType.FE;
		// The init command clears the semaphore register with a direct write. In the deploy
		// output, that write goes into the once section.
		fln.getInitCommand().add(smphReset(smphAddr));
		fln.setCfgBank(graph);
		// This adds the commands that use the reserved interrupt hardware id. Breakpoint
		// conversion skips these, and the logger lists them as CONTROL entries.
		fln.addInterruptEofToCfgBank();
		fln.addCountersToCfgBank();
		fln.addTraceEvent(0x1234);
		fln.setBreakpointHigh(FLN_INDEX << 8);

		NwBankCfg nw = new NwBankCfg(0);
		nw.add(fln);
		// The unified bank and the FLN numbering are both computed before anything is written out.
		nw.calcUnifiedBank();
		addFlnNumbers.exec(nw);

		// Writes bpConvert.csv into the output folder.
		new BpConvert(outDir).generateConvertFile(fln);
		// Positions 1 and 2 of the RMA list are taken as the SDSPC give side and the SDSPA wait
		// side. If the RMA order changes, these picks must change with it.
		RmaCfg give = fln.getRmaCfgList().get(1);
		RmaCfg wait = fln.getRmaCfgList().get(2);
		// Each DSP process runs one box, so the semaphore meets both at their first activation.
		List<Quadruple> semaphores = Arrays.asList(new Quadruple<>(give.resourceAllocId, 1, wait.resourceAllocId, 1));
		new SemaphoreCsv(outDir).generateCsvFile(semaphores);

		BankCfgDeploy deploy = BankCfgDeploy.getInstance();
		// The network id from the bank, 0 here, becomes the activation section's id.
		deploy.init(nw.getNetId(), true);
		// Writes the debug text and fills the deploy singleton's lists. This step comes before
		// setActiveSection and toBin.
		fln.export(Calc.fullfile(outDir, "cfgBank.txt"));
		fln.setActiveSection();
		// The first path receives file A. The second receives file C, which holds whatever does
		// not fit in A.
		deploy.toBin(Calc.fullfile(outDir, "cfgBankA.bin"), Calc.fullfile(outDir, "cfgBankC.bin"));
		deploy.toText(Calc.fullfile(outDir, "cfgBankOnce.txt"));

		BankCfg bankCfg = new BankCfg(HwDescApi.getInstance().getCrSystem());
		bankCfg.add(nw);
		BankCfg.toJson(outDir, "bankCfg", bankCfg);
		// Reads bankCfg.json.gz back in, and the counts printed below show that the model survived
		// the round trip.
		BankCfg loaded = BankCfg.fromJson(outDir, "bankCfg");
		System.out.println("loaded bankCfg.json.gz: " + loaded.getNwBankCfgList().size() + " network(s), "
				+ loaded.getNwBankCfgList().get(0).getFlnBankCfgList().get(0).getRmaCfgList().size() + " RMA(s)");

		Logger logger = Logger.getInstance();
		logger.saveHwIdInfo(outDir);
		logger.saveDebugInfo(outDir);
		// Together these calls write hwIdInfo.csv, debugInfo.csv, valuesCheck.csv and
		// valuesInject.csv. With false, valuesInject.csv gets fewer rows than with true.
		logger.saveValuesCheck(outDir);
		logger.saveInject32Info(outDir, false);
		// Only StartTdb boxes produce an injectInfo row. That row holds the FLN's low byte over
		// the ETD id, together with etdCnt.
		logger.saveInjectInfo(outDir, Arrays.asList(new Tuple2<Integer, TdBox>(FLN_INDEX, startTdb)));

		// This lists everything in the folder, including files left there by earlier runs.
		for (File file : new File(outDir).listFiles()) {
			System.out.println("wrote " + file.getPath());
		}
		for (Triplet<String, Integer, Integer> profile : fln.getProfile()) {
			System.out.println(profile.getFirst() + " configs: " + profile.getSecond());
		}
	}

	/**
	 * Builds the TD box that an EtdBox wraps. etdCnt is fixed at 1, and saveInjectInfo writes this
	 * value out.
	 */
	static TdBox tdBox(String tag, ProcTypes procType, String nodeType, int etdId) {
		TdBox tdBox = new TdBox(tag);
		tdBox.setNodeType(nodeType);
		tdBox.setParamData("procType", new Param(ProcTypes.class.toString(), procType.name()));
		tdBox.setParamData("etdId", etdId);
		tdBox.setParamData("etdCnt", 1);
		return tdBox;
	}

	/**
	 * Builds one control config that sets the given process's RMA_CFG register to the
	 * chain-enable-only value.
	 */
	static ConfigList rmaCfg(ProcTypes procType) {
		ControlCfg cfg = new ControlCfg(procType);
		cfg.set(ControlRegsE.RMA_CFG, CfgConst.CHAIN_ENABLE_ONLY);
		return cfg.getConfigList();
	}

	/**
	 * One box on a DSP: a routine's two arguments for the DSP and a 2-D copy on its first SDMA,
	 * with the engines allocated for the process and for the command.
	 */
	static EtdBox dspBox(String tag, ProcTypes procType, int etdId, EngineType dspType, CopyType copyType,
			String agu) {
		EtdBox box = new EtdBox(tdBox(tag, procType, "DspTdb", etdId));
		box.setBpFlnId(FLN_INDEX);
		// Each engine is created with index 0. setEng then resolves each one to a concrete engine
		// from the map, and it throws AssertionError when nothing matches.
		ResourceAllocEngine dsp = new ResourceAllocEngine(procType, CopyType.NSDMA, dspType, 0);
		ResourceAllocEngine sdma = new ResourceAllocEngine(procType, copyType, EngineType.COPY, 0);
		ResourceAllocEngine.setEng(dsp);
		ResourceAllocEngine.setEng(sdma);
		// The DSP engine is the process engine. The SDMA engine goes into the box's list here and
		// into the command's list further down.
		box.setProcTypeAllocEngines(Arrays.asList(dsp));
		box.getAllocEngines().add(sdma);

		// put assigns each name a word offset. set then writes the value at base + 4 × offset, so
		// ARG_IN lands at the base and ARG_OUT at base + 4.
		EngFunc routine = new EngFunc(box.getDfmAddr(dsp.getEngine(), CopyType.NSDMA), dspType);
		routine.put("ARG_IN", 0);
		routine.put("ARG_OUT", 1);
		routine.set("ARG_IN", 0x100);
		routine.set("ARG_OUT", 0x200);
		// The routine name is the tag's last segment; for example, "fln1.tileType1.conv" gives
		// "conv".
		routine.getConfigList().setRoutineName(tag.substring(tag.lastIndexOf('.') + 1));
		EngFunc copy = new EngFunc(box.getDfmAddr(sdma.getEngine(), copyType), EngineType.COPY);
		// The AGU registers take the SRC or SNK prefix and word offsets 0 to 3. The values are 64
		// repeats with increment 4 and 16 repeats with increment 256. All of these stay inside the
		// limits the SDMA validation test checks.
		String[] regs = { agu + "_ND_AGU_RPT_1", agu + "_ND_AGU_INC_1", agu + "_ND_AGU_RPT_2", agu + "_ND_AGU_INC_2" };
		int[] values = { 64, 4, 16, 256 };
		for (int i = 0; i < regs.length; i++) {
			copy.put(regs[i], i);
			copy.set(regs[i], values[i]);
		}
		copy.getConfigList().setEngAlloc(sdma.getEngine());
		copy.getConfigList().setRoutineName("AguCopy");

		Command cmnd = new Command();
		cmnd.add(routine.getConfigList());
		cmnd.add(copy.getConfigList());
		cmnd.getEngList().add(sdma);
		box.addNewCommand(cmnd);
		return box;
	}

	/**
	 * A "GiveEtd" box writes the value under the DNN_SMPR_BANK name, and a "WaitEtd" box writes it
	 * under SMPR_EN_BUS. Any other node type sets neither command flag and uses the DNN_SMPR_BANK
	 * name.
	 */
	static EtdBox smphBox(ProcTypes procType, String nodeType, int smphAddr, int value) {
		EtdBox box = new EtdBox(nodeType, procType);
		box.setNodeType(nodeType);
		ConfigList cfgList = new ConfigList(EngineType.CONTROL);
		cfgList.add(smphAddr, nodeType.equals("WaitEtd") ? "SMPR_EN_BUS" : "DNN_SMPR_BANK", value);
		Command cmnd = new Command();
		cmnd.add(cfgList);
		cmnd.giveCommand = nodeType.equals("GiveEtd");
		cmnd.waitCommand = nodeType.equals("WaitEtd");
		box.addNewCommand(cmnd);
		return box;
	}

	/**
	 * Writes 0 to the semaphore register so it starts cleared.
	 */
	static ConfigList smphReset(int smphAddr) {
		ConfigList cfgList = new ConfigList(EngineType.CONTROL);
		cfgList.add(smphAddr, "DNN_SMPR_BANK", 0);
		return cfgList;
	}
}
