/*
 * Tests three things: how setEng resolves a requested engine, how SDMA validation limits repeats
 * and increments, and how EngFunc places named registers at its base address.
 */
package dradaLin;

import static dradaLin.Fixture.command;
import static dradaLin.Fixture.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import controlResources.common.EngCapabilities;
import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EngCapabilities.EngineType;
import controlResources.common.EngCapabilities.Functionality;
import controlResources.common.EnginesCommon;
import controlResources.common.EnginesTigerCaracal;

import dsp.common.enums.ProcTypes;

import hwDescManager.common.HwDescSystems;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import validation.engineTaskDriverValidation;

class EnginesTest {

	@Test
	void setEngTakesTheEngineFromTheMapOrByDecompressionIdAndFailsWithoutMatch() {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		ResourceAllocEngine sdma = new ResourceAllocEngine(ProcTypes.PROCESS0_SDSPA, CopyType.DFM_SNK, EngineType.COPY, 2);
		// setEng both returns the resolved engine and stores it in the request.
		assertSame(EnginesTigerCaracal.SDMA_A2, ResourceAllocEngine.setEng(sdma));
		assertSame(EnginesTigerCaracal.SDMA_A2, sdma.getEngine());
		ResourceAllocEngine converted = new ResourceAllocEngine(ProcTypes.PROCESS1_SDSPC, CopyType.NSDMA, EngineType.DSPC, 0);
		assertSame(EnginesTigerCaracal.SDSP_C, ResourceAllocEngine.setEng(converted));

		// This request names no process, so the decompression requirement is what picks the
		// engine.
		ResourceAllocEngine decompress = new ResourceAllocEngine(EngineType.COPY, CopyType.SDMA, 2);
		EngCapabilities caps = new EngCapabilities();
		caps.add(Functionality.Decompression);
		decompress.addEngineRequirement(caps);
		assertSame(EnginesTigerCaracal.SDMA_C2, ResourceAllocEngine.setEng(decompress));

		ResourceAllocEngine none = new ResourceAllocEngine(ProcTypes.PROCESS0_SDSPC, CopyType.SDMA, EngineType.COPY, 0);
		none.setEngine(EnginesTigerCaracal.SDMA_C0);
		// When nothing matches, setEng fails and leaves the request UNDEFINED, even though an
		// engine was set on it earlier.
		assertThrows(AssertionError.class, () -> ResourceAllocEngine.setEng(none));
		assertSame(EnginesCommon.UNDEFINED, none.getEngine());
	}

	/**
	 * The arguments come in triples of address, register name and value, which go into one closed
	 * COPY command that is then validated.
	 */
	static void validate(Object... addrNameValue) {
		EtdConfigSet set = new EtdConfigSet();
		set.add(command(true, list(EngineType.COPY, addrNameValue)));
		engineTaskDriverValidation.exec(set);
	}

	@Test
	void sdmaValidationChecksRepeatsAndZeroPaddingIncrements() {
		// Repeats up to 0xFFFE and increments up to 0x7FFF pass, while a repeat of 0xFFFF fails.
		validate(0, "SRC_ND_AGU_RPT_1", 0xFFFE, 4, "SRC_ND_AGU_INC_1", 0x7FFF, 8, "SNK_ND_AGU_RPT_4", 0xFFFE);
		assertThrows(AssertionError.class, () -> validate(0, "SNK_ND_AGU_RPT_2", 0xFFFF));
		// A large increment is legal only for a dimension that runs once
		validate(0, "SRC_ND_AGU_RPT_2", 1, 4, "SRC_ND_AGU_INC_2", 0x8000);
		assertThrows(AssertionError.class, () -> validate(0, "SRC_ND_AGU_RPT_2", 2, 4, "SRC_ND_AGU_INC_2", 0x8000));

		// Zero padding: axis 1's field names source dimension 0, so its large increment needs dimension 0 to run once
		validate(0, "ZPAD_CFG", 0x1010, 4, "SRC_ND_AGU_RPT_1", 1, 8, "ZPAD_MULT_AXIS_1", 0x8000);
		assertThrows(AssertionError.class,
				() -> validate(0, "ZPAD_CFG", 0x1010, 4, "SRC_ND_AGU_RPT_1", 3, 8, "ZPAD_MULT_AXIS_1", 0x8000));
		// A zero-padding config with no matching repeat settings fails on its own.
		assertThrows(AssertionError.class, () -> validate(0, "ZPAD_CFG", 0x1010));
	}

	@Test
	void engFuncWritesKnownNamesAtBasePlusWordOffset() {
		EngFunc func = new EngFunc(0x1000, EngineType.CONTROL);
		func.put("A", 3);
		func.set("A", 5);
		assertThrows(AssertionError.class, () -> func.set("B", 1));
		// Offset 3 puts A at 0x1000 + 3 × 4 = 0x100C. put alone adds no config, and an unknown
		// name fails.
		assertEquals(Arrays.asList(0x100C), Arrays.asList(func.getConfigList().getCfgList().get(0).addr));
		assertEquals(1, func.getConfigList().size());
	}
}
