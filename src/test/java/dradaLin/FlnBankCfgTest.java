/*
 * Tests for the configuration-bank builder on the TIGER_CARACAL and LYNX systems. They check the
 * order of RMAs and queue commands, the EN_RGN and breakpoint configs added to box commands, and
 * the control commands for interrupts, counters, traces and the high breakpoint. They also cover
 * optimizing and sorting configs, and merging function banks into a network bank. Every test
 * resets the singletons first because the builder reads the selected system from them.
 */
package dradaLin;

import static dradaLin.Fixture.box;
import static dradaLin.Fixture.command;
import static dradaLin.Fixture.last;
import static dradaLin.Fixture.list;
import static dradaLin.Fixture.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import configRegs.common.CfgConvRegisters;

import controlResources.common.ControlRegsE;
import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EngCapabilities.EngineType;
import controlResources.common.EnginesTigerCaracal;
import controlResources.common.ResourceAllocCfg;
import controlResources.common.RmaId;

import dsp.common.Triplet;
import dsp.common.enums.ProcTypes;

import hwDescManager.common.CfgConst;
import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.util.Arrays;
import java.util.List;

import logger.addFlnNumbers;

import org.junit.jupiter.api.Test;

class FlnBankCfgTest {
	/**
	 * The process list passed to every graph built here: only PROCESS0_SDSPC.
	 */
	static final List<ProcTypes> SDSPC = Arrays.asList(ProcTypes.PROCESS0_SDSPC);

	/**
	 * Address of an engine's EN_RGN register, as the hardware description gives it for the current
	 * system.
	 */
	static int enRgn(EnginesTigerCaracal engine) {
		return HwDescApi.getInstance().getAddrManagerApi().getEnRgn(engine);
	}

	@Test
	void setCfgBankBuildsControlRmaFirstWithBoxCommandsEnRgnAndBreakpoints() {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		EtdBox ctrl = box("c", ProcTypes.CONTROL, 1, command(true, list(EngineType.CONTROL, 0x100, "RMA_CFG", 1)));
		Command open = command(false, list(EngineType.DSPC, 0x200, "ARG", 5));
		Command close = command(true, list(EngineType.COPY, 0x300, "SRC_ND_AGU_RPT_1", 8));
		EtdBox dsp = box("d", ProcTypes.PROCESS0_SDSPC, 0x10, open, close);
		// The COPY engine with id 1 is expected to map to SDMA_C1 in the RMA's engine list; the
		// DSPC engine is set as the box's process engine.
		ResourceAllocEngine sdma = Fixture.engine(ProcTypes.PROCESS0_SDSPC, CopyType.DFM_SRC, EngineType.COPY, 1);
		ResourceAllocEngine dspEng = Fixture.engine(ProcTypes.PROCESS0_SDSPC, CopyType.NSDMA, EngineType.DSPC, 0);
		dsp.getAllocEngines().add(sdma);
		dsp.setProcTypeAllocEngines(Arrays.asList(dspEng));
		// Ties the copy engine to the close command only, so only that command should receive
		// EN_RGN configs.
		close.getEngList().add(sdma);
		EtdBox plain = box("p", ProcTypes.PROCESS0_SDSPC, 0x11, command(true, list(EngineType.DSPC, 0x400, "ARG", 6)));

		FlnBankCfg fln = new FlnBankCfg();
		fln.setCfgBank(Fixture.graph(SDSPC, dsp, ctrl, plain));

		assertEquals(2, fln.getRmaCfgList().size());
		RmaCfg control = fln.getRmaCfgList().get(0);
		RmaCfg dspRma = fln.getRmaCfgList().get(1);
		assertEquals(ProcTypes.CONTROL, control.procType);
		assertEquals(RmaId.getRmaId(ProcTypes.CONTROL), control.resourceAllocId);
		assertEquals(ResourceAllocCfg.getQueueId(dspRma.resourceAllocId, 0), dspRma.queues.get(0).getQueueId());
		assertEquals(Arrays.asList(EnginesTigerCaracal.SDMA_C1), dspRma.getEngines());
		List<Command> queue = dspRma.queues.get(0).commandList;
		assertEquals(3, queue.size());
		assertSame(open, queue.get(0));
		assertSame(close, queue.get(1));

		// EN_RGN only on the close command of the box with a real engine: process engine off, command engine on
		assertEquals(Arrays.asList("ARG=5", "BREAKPOINT=" + HwIdAllocation.GenericDummyHwId.getValue()),
				Arrays.asList(names(open.getEngCfgList().get(0)).get(0), names(open.getEngCfgList().get(1)).get(0)));
		// A command built with close=false is expected to be marked internal, while the closing
		// one is not.
		assertTrue(open.isInternalCommand());
		// The EN_RGN list is expected at the front of close: SDSP_C set to 0 first, then SDMA_C1
		// set to 1.
		ConfigList enRgn = close.getEngCfgList().get(0);
		assertEquals(Arrays.asList(enRgn(EnginesTigerCaracal.SDSP_C), enRgn(EnginesTigerCaracal.SDMA_C1)),
				Arrays.asList(enRgn.getCfgList().get(0).addr, enRgn.getCfgList().get(1).addr));
		assertEquals(Arrays.asList("EN_RGN=0", "EN_RGN=1"), names(enRgn));
		// Breakpoint value for etdId 0x10: (3 << 8) | 0x10 = 0x310.
		assertEquals((Fixture.FLN << 8) | 0x10, (int) last(close).value);
		assertFalse(close.isInternalCommand());
		assertEquals("ARG=6", names(queue.get(2).getEngCfgList().get(0)).get(0));
		assertEquals((Fixture.FLN << 8) | 0x11, (int) last(queue.get(2)).value);

		// A second final build adds no second breakpoint
		dsp.getFinalEtdConfigListWithAll();
		// Counts BREAKPOINT configs across every list of close, after the extra final build above.
		long breakpoints = close.getEngCfgList().stream().flatMap(l -> l.getCfgList().stream())
				.filter(c -> c.addrStr.equals("BREAKPOINT")).count();
		assertEquals(1, breakpoints);
	}

	@Test
	void lynxPutsEtdCntInUpperBitsMergesWaitsAndMovesGivesEarlier() {
		Fixture.reset(HwDescSystems.LYNX);
		Command work = command(true, list(EngineType.DSPC, 0x200, "ARG", 5));
		EtdBox dsp = box("d", ProcTypes.PROCESS0_SDSPC, 0x10, work);
		dsp.setParamData("etdCnt", 2);
		Command give = command(true, list(EngineType.CONTROL, 0x500, "DNN_SMPR_BANK", 1));
		give.giveCommand = true;
		Command wait1 = command(true, list(EngineType.CONTROL, 0x504, "SMPR_EN_BUS", 0x1));
		Command wait2 = command(true, list(EngineType.CONTROL, 0x504, "SMPR_EN_BUS", 0x4));
		wait1.waitCommand = true;
		wait2.waitCommand = true;
		// Semaphore boxes are listed as wait, give, wait, so the expected order shows the give
		// being moved.
		dsp.setSmphEtdList(Arrays.asList(box("w1", ProcTypes.PROCESS0_SDSPC, 4, wait1),
				box("g", ProcTypes.PROCESS0_SDSPC, 5, give), box("w2", ProcTypes.PROCESS0_SDSPC, 4, wait2)));

		List<Command> commands = dsp.getFinalEtdConfigListWithAll().getCommandList();

		// etdCnt 2 shifted by 16 gives 0x20000; plus (3 << 8) | 0x10 = 0x310, the value is
		// 0x20310.
		assertEquals(0x20000 + ((Fixture.FLN << 8) | 0x10), (int) last(work).value);
		// Expected order is work, give, then wait2, with wait1 gone after the merge.
		assertEquals(Arrays.asList(work, give, wait2), commands);
		// Merged wait value: 0x1 | 0x4 = 0x5.
		assertEquals(0x5, (int) wait2.getEngCfgList().get(0).getCfgList().get(0).value);
	}

	@Test
	void controlCommandsAreAddedToTheControlRma() {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		FlnBankCfg fln = new FlnBankCfg();
		fln.setCfgBank(Fixture.graph(SDSPC,
				box("c", ProcTypes.CONTROL, 1, command(true, list(EngineType.CONTROL, 0x100, "RMA_CFG", 1)))));
		List<Command> queue = fln.getRmaCfgList().get(0).queues.get(0).commandList;
		Command boxCmnd = queue.get(0);
		int controlBase = HwDescApi.getInstance().getCrSysApi().getRmaBase(ProcTypes.CONTROL);
		// The register table gives a word index, so the byte address is the RMA base plus index *
		// 4.
		int rmaCfgAddr = controlBase + HwDescApi.getInstance().getCrSysApi().getControlRegs().get(ControlRegsE.RMA_CFG) * 4;

		// The interrupt command is expected after the box's command, at index 1.
		fln.addInterruptEofToCfgBank();
		Command irpt = queue.get(1);
		assertEquals(rmaCfgAddr, (int) irpt.getEngCfgList().get(0).getCfgList().get(0).addr);
		assertEquals(CfgConst.RMA_CFG_IRPT_EN_MSK, irpt.getEngCfgList().get(0).getCfgList().get(0).value);
		assertEquals(HwIdAllocation.InterruptEnableHwId.getValue(), (int) last(irpt).value);

		// Counters add a start command at the front and a stop command at the end: 4 commands, and
		// the box command shifts to index 1.
		fln.addCountersToCfgBank();
		assertEquals(4, queue.size());
		// 32769 is 0x8001.
		assertEquals("PHY_GP_TIMER_CTRL_NCO_CFG=32769", names(queue.get(0).getEngCfgList().get(0)).get(0));
		assertEquals("PHY_GP_TIMER_CTRL_TIMER_CTRL=0", names(queue.get(3).getEngCfgList().get(0)).get(0));
		assertEquals(HwIdAllocation.AddCountersHwId.getValue(), (int) queue.get(3).getEngCfgList().get(1).getCfgList().get(0).value);
		assertSame(boxCmnd, queue.get(1));

		// The event value is expected masked to its low 16 bits, 0x12345 giving 0x2345 at the
		// front; the last event appends a command with value 0xABCD.
		fln.addTraceEvent(0x12345);
		fln.addTraceLastEvent();
		assertEquals("DNN_REST_TRACE_ADD=" + 0x2345, names(queue.get(0).getEngCfgList().get(0)).get(0));
		assertEquals("DNN_REST_TRACE_ADD=" + 0xABCD, names(queue.get(queue.size() - 1).getEngCfgList().get(0)).get(0));

		// 0x300 is expected to become BREAKPOINT_HIGH=3, that is 0x300 >> 8, in a closing command
		// at the front, followed by the chain-enable-only RMA_CFG write.
		fln.setBreakpointHigh(0x300);
		Command bph = queue.get(0);
		int c0 = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_MEMS_INT_AUX_MEM_DSP_C_0);
		int c1 = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_MEMS_INT_AUX_MEM_DSP_C_1);
		Config high = bph.getEngCfgList().get(0).getCfgList().get(0);
		assertEquals("BREAKPOINT_HIGH=3", high.addrStr + "=" + high.value);
		// With stride s = c1 - c0, the expected address is c1 + s - 4, one word below the block
		// after C_1.
		assertEquals(c1 - c0 + c1 - 4, (int) high.addr);
		Config rmaCfg = bph.getEngCfgList().get(1).getCfgList().get(0);
		assertEquals(rmaCfgAddr, (int) rmaCfg.addr);
		assertEquals(CfgConst.CHAIN_ENABLE_ONLY, rmaCfg.value);
		assertTrue(bph.getCloseCmnd());
		int size = queue.size();
		// A second call adds no further command.
		fln.setBreakpointHigh(0x301);
		assertEquals(size, queue.size());
	}

	@Test
	void lynxLeavesControlCommandsOpenAndCountersEmpty() {
		Fixture.reset(HwDescSystems.LYNX);
		assertFalse(Interrupt.getCmndIrptEn().getCloseCmnd());
		assertFalse(logger.Tracer.getSwTraceComnd(1).getCloseCmnd());
		assertFalse(BreakpointHigh.getBreakpointHighCmnd(0x100).getCloseCmnd());
		assertTrue(Counters.getStartCmnd().isEmpty());
		assertTrue(Counters.getStopComnd().isEmpty());
	}

	@Test
	void optimizeRemovesOverwrittenValuesSortKeepsRestArgFirstAndProfileCounts() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		// Second list repeats A at 0x100 with 5, and B at 0x104 with the same value 2.
		Command cmnd = command(true, list(EngineType.CONTROL, 0x104, "B", 2, 0x100, "A", 1),
				list(EngineType.CONTROL, 0x100, "A", 5, 0x108, "DNN_REST_ARG_DATA", 7, 0x104, "B", 2));
		FlnBankCfg fln = new FlnBankCfg();
		RmaCfg rma = new RmaCfg();
		rma.procType = ProcTypes.PROCESS0_SDSPC;
		rma.resourceAllocId = 0;
		rma.queues.add(new Queue(0));
		rma.queues.get(0).add(cmnd);
		// Uses the overload taking ready RMAs: one SDSPC RMA with id 0 and one queue holding the
		// command.
		fln.setCfgBank(Arrays.asList(rma));

		// 0x100=1 is dropped; the repeat of 0x104=2 stays: 4 left over 3 addresses
		assertEquals(1, fln.optimizeCnfBank());
		assertEquals(Arrays.asList("B=2"), names(cmnd.getEngCfgList().get(0)));

		// Added after optimizing to show where sorting places a new address.
		cmnd.getEngCfgList().get(1).add(0x10C, "STORE_HANDLER", 9);
		fln.sortCommands();
		assertEquals(2, cmnd.getEngCfgList().size());
		// After sorting, DNN_REST_ARG_DATA is expected alone in the first list, and the rest in
		// address order 0x100, 0x104, 0x10C in the second.
		assertEquals(Arrays.asList("DNN_REST_ARG_DATA=7"), names(cmnd.getEngCfgList().get(0)));
		assertEquals(Arrays.asList("A=5", "B=2", "STORE_HANDLER=9"), names(cmnd.getEngCfgList().get(1)));

		Triplet<String, Integer, Integer> profile = fln.getProfile().get(0);
		assertEquals(rma.getRmaDescription(), profile.getFirst());
		// The test expects 3 as the count the profile reports for this RMA.
		assertEquals(3, (int) profile.getSecond());
	}

	/**
	 * One function bank with a control box and an SDSPC box, both writing value; flnIndex is set
	 * before building.
	 */
	static FlnBankCfg flnBank(int flnIndex, int value) {
		FlnBankCfg fln = new FlnBankCfg();
		fln.flnIndex = flnIndex;
		fln.setCfgBank(Fixture.graph(SDSPC,
				box("c" + flnIndex, ProcTypes.CONTROL, 1, command(true, list(EngineType.CONTROL, 0x100, "RMA_CFG", value))),
				box("d" + flnIndex, ProcTypes.PROCESS0_SDSPC, 2, command(true, list(EngineType.DSPC, 0x200, "ARG", value)))));
		return fln;
	}

	@Test
	void networkBankMergesFunctions() {
		Fixture.reset(HwDescSystems.LYNX);
		NwBankCfg nw = new NwBankCfg(1);
		nw.add(flnBank(0, 10));
		nw.add(flnBank(1, 11));
		nw.calcUnifiedBank();
		// Stamps the function numbers that the assertions below read from each command.
		addFlnNumbers.exec(nw);

		// LYNX matches RMAs and queues by id: two RMAs, each queue holding both functions' commands
		FlnBankCfg unified = nw.getNwUnifiedBank();
		assertTrue(unified.isUnifiedBank());
		assertEquals(2, unified.getRmaCfgList().size());
		List<Command> dspQueue = unified.getRmaCfgList().get(1).queues.get(0).commandList;
		assertEquals(Arrays.asList(0, 1), Arrays.asList(dspQueue.get(0).getFlnNumber(), dspQueue.get(1).getFlnNumber()));
		assertEquals(Arrays.asList("ARG=10", "ARG=11"), Arrays.asList(names(dspQueue.get(0).getEngCfgList().get(0)).get(0),
				names(dspQueue.get(1).getEngCfgList().get(0)).get(0)));

		// Other systems take a function with an empty init command whole, without matching
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		NwBankCfg other = new NwBankCfg(2);
		other.add(flnBank(0, 10));
		other.add(flnBank(1, 11));
		other.calcUnifiedBank();
		// Two RMAs from each of the two functions: four.
		assertEquals(4, other.getNwUnifiedBank().getRmaCfgList().size());

		// The network constructor merges queues by position into the first function
		FlnBankCfg merged = new FlnBankCfg(other);
		assertEquals(2, merged.getRmaCfgList().size());
		assertEquals(2, merged.getRmaCfgList().get(0).queues.get(0).commandList.size());
	}
}
