/*
 * Tests how an FLN bank reaches its deploy outputs. Export writes the debug text and fills the
 * BankCfgDeploy singleton's lists. toBin packs those lists into file A and an overflow file C,
 * plus a CSV decoding of each. JSON save and load rebuild the model. Each binary word packs a
 * count in bits 8 and up and a code in the low byte. From the assertions: 0xAC is followed by one
 * address and its run of values, and 0xAD by address/value pairs. Each test starts with
 * Fixture.reset, and each test expects the singleton's lists to hold only that test's configs.
 */
package dradaLin;

import static dradaLin.Fixture.box;
import static dradaLin.Fixture.command;
import static dradaLin.Fixture.list;
import static dradaLin.Fixture.words;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controlResources.common.EngCapabilities.EngineType;
import controlResources.common.ResourceAllocCfg;

import dsp.common.TestOptions;
import dsp.common.Tuple2;
import dsp.common.enums.FlnType;
import dsp.common.enums.ProcTypes;

import hwDescManager.common.HwDescSystems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankCfgDeployTest {
	@TempDir
	Path dir;

	/**
	 * A control box with one close command and an init command of one direct write.
	 */
	static FlnBankCfg bank() {
		// FLN 2 of type BE. Its init command writes 0 to 0x180C0, and one closed control command
		// writes RMA_CFG = 1 at 0x10000.
		FlnBankCfg fln = new FlnBankCfg();
		fln.flnIndex = 2;
		fln.flnType = FlnType.BE;
		fln.getInitCommand().add(list(EngineType.CONTROL, 0x180C0, "DNN_SMPR_BANK", 0));
		fln.setCfgBank(Fixture.graph(Arrays.asList(),
				box("c", ProcTypes.CONTROL, 1, command(true, list(EngineType.CONTROL, 0x10000, "RMA_CFG", 1)))));
		return fln;
	}

	static int queueAddr(FlnBankCfg fln) {
		// The address of the first queue of the first RMA, which is where the queue's configs are
		// loaded.
		return ResourceAllocCfg.getQueueAddr(fln.getRmaCfgList().get(0).queues.get(0).getQueueId());
	}

	@Test
	void exportWritesTheDebugTextAndRegistersBankWords() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		TestOptions.getInstance().setDebugMode(true);
		FlnBankCfg fln = bank();
		// The "out" folder does not exist yet, so export must create it.
		Path file = dir.resolve("out").resolve("bank.txt");

		fln.export(file.toString());

		List<String> lines = Files.readAllLines(file);
		assertEquals("CFG_BANK_START", lines.get(0));
		assertEquals("LOAD_DIRECT_COMMAND_START", lines.get(1));
		assertTrue(lines.get(3).startsWith("Config [DNN_SMPR_BANK"));
		assertTrue(lines.contains(String.format("CFG_QUEUE_START:  Q_ID:%d, Nest Level: NONE_PROC, Q_ADDR_HEX: 0x%08X, Q_ADDR: %d",
				fln.getRmaCfgList().get(0).queues.get(0).getQueueId(), queueAddr(fln), queueAddr(fln))));
		assertEquals("CFG_BANK_END", lines.get(lines.size() - 1));
		// Only the last config of a command is closed
		assertEquals(1, lines.stream().filter(l -> l.equals("CLOSE")).count());

		// The init command goes in direct (address, value); queue configs as (queue address, bank word)
		List<Tuple2<String, String>> once = BankCfgDeploy.getInstance().getConfigList();
		// The init write stays a direct address/value pair.
		assertEquals(Arrays.asList("0X000180C0", "0X00000000"), Arrays.asList(once.get(0).first, once.get(0).second));
		assertEquals(String.format("0x%08X", queueAddr(fln)), once.get(1).first);
		// A queue config packs the register's word address into the high half and the value into
		// the low half: 0x10000 >> 2 = 0x4000, which gives 0x40000001.
		assertEquals(String.format("0X%08X", (0x10000 >> 2) << 16 | 1), once.get(1).second);
		// Because >> binds tighter than |, the high half is 0x8000 | 0x7C00 = 0xFC00. The low half
		// holds the FLN over 1.
		assertEquals(String.format("0X%08X", (0x8000 | 0x1F000 >> 2) << 16 | (Fixture.FLN << 8 | 1)), once.get(2).second);

		TestOptions.getInstance().setDebugMode(false);
		Path quiet = dir.resolve("quiet.txt");
		// With debug mode off, export writes nothing at all.
		bank().export(quiet.toString());
		assertFalse(Files.exists(quiet));
	}

	@Test
	void toBinPacksActivationAndOnceSectionsIntoFileA() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		TestOptions.getInstance().setDebugMode(true);
		FlnBankCfg fln = bank();
		BankCfgDeploy deploy = BankCfgDeploy.getInstance();
		deploy.init(1, true);
		fln.export(dir.resolve("bank.txt").toString());
		fln.setActiveSection();
		Path a = dir.resolve("a.bin");
		Path c = dir.resolve("c.bin");

		deploy.toBin(a.toString(), c.toString());

		int[] wordsA = words(a);
		// The file header counts every word after itself.
		assertEquals((wordsA.length - 1) << 8 | BankCfgDeploy.CFG_FILE_0, wordsA[0]);
		// One activation section for network 1: the queue's two bank words under its address
		assertEquals(4 << 8 | BankCfgDeploy.CFG_SECTION_ACTIVATION_0 + 1, wordsA[1]);
		assertEquals(3 << 8 | BankCfgDeploy.CFG_CODE_ADDR_N_DATA, wordsA[2]);
		assertEquals(queueAddr(fln), wordsA[3]);
		// The once list keeps only the direct write, the queue address being active
		assertArrayEquals(new int[] { 3 << 8 | BankCfgDeploy.CFG_SECTION_ONCE_0, 2 << 8 | BankCfgDeploy.CFG_CODE_N_ADDR_DATA,
				0x180C0, 0 }, Arrays.copyOfRange(wordsA, 6, 10));
		assertEquals(10, wordsA.length);
		// With nothing overflowing, file C is only its header with a count of 0.
		assertArrayEquals(new int[] { BankCfgDeploy.CFG_FILE_1 }, words(c));
	}

	@Test
	void toBinMergesRunsOfOneAddressAndDecodesThemToCsv() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		TestOptions.getInstance().setDebugMode(true);
		BankCfgDeploy deploy = BankCfgDeploy.getInstance();
		// With direct state set, addConfigToList feeds the once list.
		deploy.setCurrStateIsDirect(true);
		deploy.addConfigToList("0x10", "0x1", null);
		deploy.addConfigToList("0x14", "0x2", null);
		deploy.addConfigToList("0x18", "0x3", null);
		deploy.addConfigToList("0x18", "0x4", null);
		deploy.addConfigToList("0x20", "0x9", null);
		// Network 2 is added first and comes out first: activation sections keep the order in
		// which they were added, not the network number.
		for (int net = 2; net > 0; net--) {
			deploy.setNetworkId(net);
			deploy.addActiveConfigToList("0x20", "0x" + net, null);
		}
		Path a = dir.resolve("a.bin");

		deploy.toBin(a.toString(), dir.resolve("c.bin").toString());

		assertArrayEquals(new int[] { 18 << 8 | 0xF0, 3 << 8 | 0xE2, 2 << 8 | 0xAD, 0x20, 2, 3 << 8 | 0xE1, 2 << 8 | 0xAD, 0x20,
				1, 9 << 8 | 0xD0, 4 << 8 | 0xAD, 0x10, 1, 0x14, 2, 3 << 8 | 0xAC, 0x18, 3, 4 }, words(a));
		List<String> csv = Files.readAllLines(dir.resolve("a.bin.csv"));
		assertEquals(Arrays.asList("Activation,0X000000E2\t,subcount\t,0X00000003", "0X00000020 ,0X00000002"), csv.subList(0, 2));
		assertEquals(Arrays.asList("ONCE,0X000000D0\t,subcount\t,0X00000009", "0X00000010 ,0X00000001", "0X00000014 ,0X00000002",
				"0x00000018 ,0X00000003", "0x00000018 ,0X00000004"), csv.subList(4, 9));
	}

	@Test
	void onceListTooLargeForFileAContinuesInFileCWithItsAddress() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		BankCfgDeploy deploy = BankCfgDeploy.getInstance();
		deploy.setCurrStateIsDirect(true);
		int total = 70000;
		// 70000 values for one address cannot fit in A's 256 KiB limit, which is 65536 words.
		for (int i = 0; i < total; i++) {
			deploy.addConfigToList("0x40", "0x" + Integer.toHexString(i), null);
		}
		Path a = dir.resolve("a.bin");
		Path c = dir.resolve("c.bin");

		deploy.toBin(a.toString(), c.toString());

		int[] wordsA = words(a);
		int[] wordsC = words(c);
		assertEquals(256 * 1024 / 4, wordsA.length);
		// A's once section counts only the words kept in A
		assertEquals((wordsA.length - 2) << 8 | 0xD0, wordsA[1]);
		// A holds its header, the section header, the run header and the address, which leaves
		// 65532 values, so inA = 65532 and the run's count is 65533.
		int inA = (wordsA[2] >> 8) - 1;
		assertEquals(0xAC, wordsA[2] & 0xFF);
		assertEquals(0x40, wordsA[3]);
		assertEquals(inA - 1, wordsA[wordsA.length - 1]);
		assertArrayEquals(new int[] { (wordsC.length - 1) << 8 | 0xF1, (wordsC.length - 2) << 8 | 0xD0,
				(total - inA + 1) << 8 | 0xAC, 0x40, inA }, Arrays.copyOfRange(wordsC, 0, 5));
		assertEquals(total - 1, wordsC[wordsC.length - 1]);
	}

	@Test
	void activationSectionCrossingFileALimitMovesWholeToFileC() throws Exception {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		BankCfgDeploy deploy = BankCfgDeploy.getInstance();
		deploy.setCurrStateIsDirect(true);
		// Each network's section is one run: a header, the address and 40000 values, 40002 words
		// in all.
		for (int net = 1; net <= 2; net++) {
			deploy.setNetworkId(net);
			for (int i = 0; i < 40000; i++) {
				deploy.addActiveConfigToList("0x20", "0x" + Integer.toHexString(i), null);
			}
		}
		Path a = dir.resolve("a.bin");
		Path c = dir.resolve("c.bin");

		deploy.toBin(a.toString(), c.toString());

		int[] wordsA = words(a);
		int[] wordsC = words(c);
		// Network 1's section fits into A: 1 + 1 + 40002 = 40004 words. Adding network 2's would
		// pass 65536, so that section moves whole.
		assertEquals(40004, wordsA.length);
		assertEquals(40003 << 8 | 0xF0, wordsA[0]);
		assertEquals(40002 << 8 | 0xE1, wordsA[1]);
		// C holds network 2's section and the empty once section, with no once header around them
		assertEquals(40005, wordsC.length);
		assertArrayEquals(new int[] { 40004 << 8 | 0xF1, 40002 << 8 | 0xE2, 40001 << 8 | 0xAC, 0x20 },
				Arrays.copyOfRange(wordsC, 0, 4));
		// The empty once section is a bare 0xD0 header with a count of 0.
		assertEquals(0xD0, wordsC[wordsC.length - 1]);
	}

	@Test
	void jsonSaveAndLoadGiveBackTheModel() throws Exception {
		Fixture.reset(HwDescSystems.LYNX);
		FlnBankCfg fln = bank();
		Command first = fln.getRmaCfgList().get(0).queues.get(0).commandList.get(0);
		// Giving the first config a distinct triplet checks that TripletInteger survives the JSON
		// round trip.
		first.getEngCfgList().get(0).getCfgList().get(0).setFlnRmaQ(new TripletInteger(2, 7, 28));
		NwBankCfg nw = new NwBankCfg(4);
		nw.add(fln);
		nw.calcUnifiedBank();
		BankCfg bankCfg = new BankCfg(HwDescSystems.LYNX);
		bankCfg.add(nw);

		BankCfg.toJson(dir.toString(), "model", bankCfg);
		BankCfg loaded = BankCfg.fromJson(dir.toString(), "model");

		assertEquals(HwDescSystems.LYNX, loaded.getHwDescSystem());
		NwBankCfg loadedNw = loaded.getNwBankCfgList().get(0);
		assertEquals(4, (int) loadedNw.getNetId());
		assertEquals(1, loadedNw.getNwUnifiedBank().getRmaCfgList().size());
		FlnBankCfg loadedFln = loadedNw.getFlnBankCfgList().get(0);
		assertEquals(FlnType.BE, loadedFln.flnType);
		assertEquals(2, loadedFln.flnIndex);
		RmaCfg rma = loadedFln.getRmaCfgList().get(0);
		assertEquals(ProcTypes.CONTROL, rma.procType);
		assertEquals(fln.getRmaCfgList().get(0).queues.get(0).getQueueId(), rma.queues.get(0).getQueueId());
		Command cmnd = rma.queues.get(0).commandList.get(0);
		assertEquals(Fixture.names(fln.getRmaCfgList().get(0).queues.get(0).commandList.get(0).getEngCfgList().get(1)),
				Fixture.names(cmnd.getEngCfgList().get(1)));
		Config cfg = cmnd.getEngCfgList().get(0).getCfgList().get(0);
		assertEquals(0x10000, (int) cfg.addr);
		assertEquals(Arrays.asList(2, 7, 28), Arrays.asList(cfg.getFlnRmaQ().getFirst(), cfg.getFlnRmaQ().getSecond(),
				cfg.getFlnRmaQ().getThird()));
		assertEquals(EngineType.CONTROL, cmnd.getEngCfgList().get(0).getEngineType());
		assertEquals("DNN_SMPR_BANK=0", Fixture.names(loadedFln.getInitCommand().getEngCfgList().get(0)).get(0));

		// The "fln" folder does not exist yet, so toJson must create it.
		Path flnFile = dir.resolve("fln").resolve("fln.json");
		fln.toJson(flnFile.toString());
		FlnBankCfg loadedAlone = FlnBankCfg.fromJson(flnFile.toString());
		assertEquals(Fixture.names(fln.getRmaCfgList().get(0).queues.get(0).commandList.get(0).getEngCfgList().get(0)),
				Fixture.names(loadedAlone.getRmaCfgList().get(0).queues.get(0).commandList.get(0).getEngCfgList().get(0)));

		// Loading a name that was never saved throws a RuntimeException.
		assertThrows(RuntimeException.class, () -> BankCfg.fromJson(dir.toString(), "missing"));
	}
}
