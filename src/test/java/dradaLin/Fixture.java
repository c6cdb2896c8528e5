/*
 * Static helpers that put the shared singletons into a known state and build the boxes, config
 * lists, commands, engines and graphs the tests feed to the bank builder. They also flatten
 * results into strings, configs and words for assertions. Each test calls reset first, so that the
 * boxes and engines it builds afterwards see that test's system and a refilled engine map.
 */
package dradaLin;

import controlResources.common.EngCapabilities.CopyType;
import controlResources.common.EngCapabilities.EngineType;

import dsp.common.Param;
import dsp.common.TestOptions;
import dsp.common.enums.ProcTypes;

import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import logger.Logger;

/**
 * Builds the caller's side for the tests: singletons reset, boxes, config lists and commands.
 */
class Fixture {
	/**
	 * Function id stamped on every box; tests expect a box's breakpoint value to be (FLN << 8) |
	 * etdId, e.g. 3 << 8 | 0x10 = 0x310.
	 */
	static final int FLN = 3;

	/**
	 * Clears the state left in the singletons by earlier tests; call it before box() or engine(),
	 * since engine() registers into the map refilled here.
	 */
	static void reset(HwDescSystems system) {
		TestOptions.getInstance().setDebugMode(false);
		HwDescApi.getInstance().setCrSystem(system);
		BankCfgDeploy.getInstance().init(0, true);
		BankCfgDeploy.getInstance().setCurrStateIsDirect(false);
		Logger.getInstance().init();
		ResourceAllocEngine.fillEngMap();
	}

	static EtdBox box(String tag, ProcTypes procType, int etdId) {
		EtdBox box = new EtdBox(tag, procType);
		box.setEtdId(etdId);
		box.setBpFlnId(FLN);
		return box;
	}

	static EtdBox box(String tag, ProcTypes procType, int etdId, Command... commands) {
		EtdBox box = box(tag, procType, etdId);
		for (Command command : commands) {
			box.addNewCommand(command);
		}
		return box;
	}

	/**
	 * Arguments come in triples of address, name and value, e.g. (0x200, "ARG", 5) gives one
	 * config; a count not divisible by three throws ArrayIndexOutOfBoundsException, and a wrong
	 * type throws ClassCastException.
	 */
	static ConfigList list(EngineType type, Object... addrNameValue) {
		ConfigList cfgList = new ConfigList(type);
		for (int i = 0; i < addrNameValue.length; i += 3) {
			cfgList.add((Integer) addrNameValue[i], (String) addrNameValue[i + 1], (Integer) addrNameValue[i + 2]);
		}
		return cfgList;
	}

	static Command command(boolean close, ConfigList... lists) {
		Command command = new Command(close);
		for (ConfigList cfgList : lists) {
			command.add(cfgList);
		}
		return command;
	}

	/**
	 * An engine request allocated through the engine map, as the toolchain makes it.
	 */
	static ResourceAllocEngine engine(ProcTypes procType, CopyType copyType, EngineType type, int engId) {
		ResourceAllocEngine eng = new ResourceAllocEngine(procType, copyType, type, engId);
		ResourceAllocEngine.setEng(eng);
		return eng;
	}

	/**
	 * Stores the process as a Param whose type text is the ProcTypes class's toString and whose
	 * value is the constant's name.
	 */
	static void setProcType(dsp.etdmodel.general.TdBox box, ProcTypes procType) {
		box.setParamData("procType", new Param(ProcTypes.class.toString(), procType.name()));
	}

	/**
	 * Boxes become nodes in argument order; the process list is copied into a new ArrayList.
	 */
	static CfgGraph graph(List<ProcTypes> procTypes, EtdBox... boxes) {
		CfgGraph graph = new CfgGraph();
		for (EtdBox box : boxes) {
			graph.getDradaLin().addNode(box);
		}
		graph.setProcTypesList(new ArrayList<>(procTypes));
		return graph;
	}

	/**
	 * Renders each config as addrStr=value, e.g. "ARG=5", so lists compare as plain strings.
	 */
	static List<String> names(ConfigList cfgList) {
		List<String> names = new ArrayList<>();
		for (Config cfg : cfgList.getCfgList()) {
			names.add(cfg.addrStr + "=" + cfg.value);
		}
		return names;
	}

	/**
	 * Takes the last config of the last list; a command or list with no entries throws
	 * IndexOutOfBoundsException.
	 */
	static Config last(Command command) {
		ConfigList cfgList = command.getEngCfgList().get(command.getEngCfgList().size() - 1);
		return cfgList.getCfgList().get(cfgList.size() - 1);
	}

	/**
	 * Reads the file as little-endian 32-bit words, so bytes 01 00 00 00 give 1; remaining/4
	 * truncates, dropping a trailing one to three bytes.
	 */
	static int[] words(Path file) throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file)).order(ByteOrder.LITTLE_ENDIAN);
		int[] words = new int[buffer.remaining() / 4];
		buffer.asIntBuffer().get(words);
		return words;
	}
}
