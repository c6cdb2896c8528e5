/*
 * Tests the CSV writers. BpConvert numbers the activations of each RMA and writes one row per
 * breakpoint. SemaphoreCsv writes one row for each give/wait pair. The Logger singleton writes its
 * hardware id, debug, value check and inject files.
 */
package dradaLin;

import static dradaLin.Fixture.box;
import static dradaLin.Fixture.command;
import static dradaLin.Fixture.list;
import static org.junit.jupiter.api.Assertions.assertEquals;

import configRegs.common.CfgConvRegisters;

import controlResources.common.EngCapabilities.EngineType;
import controlResources.lynx.SemaphoreAllocator;

import dsp.common.Quadruple;
import dsp.common.Tuple2;
import dsp.common.enums.EtdType;
import dsp.common.enums.FlnType;
import dsp.common.enums.ProcTypes;
import dsp.etdmodel.general.TdBox;

import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import logger.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFilesTest {
	@TempDir
	Path dir;

	static EtdBox controlBox(String tag, int etdId) {
		// A control box whose single closed command writes RMA_CFG = 1 at 0x100.
		return box(tag, ProcTypes.CONTROL, etdId, command(true, list(EngineType.CONTROL, 0x100, "RMA_CFG", 1)));
	}

	/**
	 * The first columns of each row, such as RMA, activation number and breakpoint.
	 */
	List<String> rows(int columns) throws Exception {
		return Files.readAllLines(dir.resolve("bpConvert.csv")).stream().skip(1)
				.map(l -> String.join(",", Arrays.asList(l.split(",", -1)).subList(0, columns))).collect(Collectors.toList());
	}

	@Test
	void bpConvertNumbersActivationsPerRmaSkippingPlaceHoldersAndOpenCommands() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		ConfigList dspList = list(EngineType.DSPC, 0x200, "ARG", 1);
		dspList.setExpectedCycles(100);
		FlnBankCfg fln = new FlnBankCfg();
		fln.flnIndex = 3;
		fln.flnType = FlnType.FE;
		// The "open" box's command is not closed, so the box gives no breakpoint.
		fln.setCfgBank(Fixture.graph(Arrays.asList(ProcTypes.PROCESS0_SDSPC),
				controlBox("start", EtdType.StartTdb.getValue()), controlBox("mid", 0x20),
				controlBox("end", EtdType.EndTdb.getValue()), controlBox("end2", EtdType.EndTdb.getValue()),
				box("d1", ProcTypes.PROCESS0_SDSPC, 0x10, command(true, dspList)),
				box("open", ProcTypes.PROCESS0_SDSPC, 0x11, command(false, list(EngineType.DSPC, 0x200, "ARG", 2))),
				box("d2", ProcTypes.PROCESS0_SDSPC, 0x12, command(true, list(EngineType.DSPC, 0x200, "ARG", 3)))));
		// The interrupt command gets a reserved id in the place-holder range, so it produces no
		// row.
		fln.addInterruptEofToCfgBank();
		BpConvert bpConvert = new BpConvert(dir.toString());

		bpConvert.generateConvertFile(fln);

		// CONTROL moves on at its first breakpoint and at the first EndTdb only; others at each close one
		assertEquals(Arrays.asList("7,1,0x301", "7,1,0x320", "7,2,0x302", "7,2,0x302", "0,1,0x310", "0,2,0x312"), rows(3));
		List<String> lines = Files.readAllLines(dir.resolve("bpConvert.csv"));
		// The row also carries FLN 3, ETD id 16, type FE and the 100 expected cycles set on d1's
		// list.
		assertEquals("0,1,0x310,3,0,16,0,FE,null,SDSP_C / ,100", lines.get(5));

		// Counters go on from one call to the next
		bpConvert.generateConvertFile(fln);
		assertEquals("7,3,0x301", rows(3).get(6));
	}

	@Test
	void semaphoreCsvWritesOneRowPerGiveWaitPair() throws Exception {
		SemaphoreCsv csv = new SemaphoreCsv(dir.toString());

		csv.generateCsvFile(Arrays.asList(new Quadruple<>(0, 1, 1, 2), new Quadruple<>(8, 3, 9, null)));

		// A null activation is written as the text "null".
		assertEquals(Arrays.asList("RMA ID Give,Activation Number Give,RMA ID Wait,Activation Number Wait", "0,1,1,2", "8,3,9,null"),
				Files.readAllLines(dir.resolve("semaphores.csv")));
	}

	@Test
	void loggerWritesItsFiles() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		FlnBankCfg fln = new FlnBankCfg();
		fln.setCfgBank(Fixture.graph(Arrays.asList(), controlBox("start", EtdType.StartTdb.getValue())));
		fln.addInterruptEofToCfgBank();
		SemaphoreAllocator.allocate();
		int smph = SemaphoreAllocator.getNumOfSemaphores();
		Logger logger = Logger.getInstance();
		String irpt = String.format("0x%04X", HwIdAllocation.InterruptEnableHwId.getValue());

		logger.saveHwIdInfo(dir.toString());
		logger.saveDebugInfo(dir.toString());
		logger.saveValuesCheck(dir.toString());
		logger.saveInject32Info(dir.toString(), true);

		// The start box's id comes first, followed by the reserved interrupt id under CONTROL.
		assertEquals(Arrays.asList("0x0301, EtdBox", irpt + ", CONTROL"), Files.readAllLines(dir.resolve("hwIdInfo.csv")));
		List<String> debugInfo = Files.readAllLines(dir.resolve("debugInfo.csv"));
		assertEquals(6, debugInfo.size());
		assertEquals("0x0301, " + HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.PHY_GP_TIMER_CTRL_TIMER_VALUE)
				+ ",1,PHY_GP_TIMER_CTRL_TIMER_VALUE ", debugInfo.get(0));
		List<String> check = Files.readAllLines(dir.resolve("valuesCheck.csv"));
		assertEquals(smph, check.size());
		int lastSmph = HwDescApi.getInstance().getCrSysApi().getRegisterAddress(CfgConvRegisters.DNN_SMPR_BANK) + (smph - 1) * 4;
		// There is one row per allocated semaphore, and the last row's address is the bank base +
		// (n − 1) × 4.
		assertEquals(irpt + String.format(",0x%04X,0,DNN_SMPR_BANK_CH_SMPR%d", lastSmph, smph - 1), check.get(smph - 1));
		List<String> inject = Files.readAllLines(dir.resolve("valuesInject.csv"));
		assertEquals(11, inject.size());
		assertEquals("0xBC614E,0x1FB4530,0x3,\"M7_INIT\"", inject.get(8));
		logger.saveInject32Info(dir.toString(), false);
		// Writing again with false replaces the file and leaves out 2 of the 11 rows.
		assertEquals(9, Files.readAllLines(dir.resolve("valuesInject.csv")).size());

		TdBox start = new TdBox("start");
		start.setNodeType("StartTdb");
		start.setParamData("etdId", 0x15);
		start.setParamData("etdCnt", 4);
		TdBox other = new TdBox("other");
		logger.saveInjectInfo(dir.toString(), Arrays.asList(new Tuple2<>(0x103, start), new Tuple2<>(1, other)));
		// Only the StartTdb box gets a row, and only the low byte of the FLN index is used, so
		// 0x103 with ETD 0x15 gives 0x0315.
		assertEquals(Arrays.asList("0x0315,4"), Files.readAllLines(dir.resolve("injectInfo.csv")));
	}
}
