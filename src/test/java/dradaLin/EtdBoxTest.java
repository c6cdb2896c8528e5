/*
 * Tests how the graph orders semaphore boxes, how findByProperty filters nodes by process, class
 * and semaphore index, and EtdBox helpers for memory bases, pipe channels, engines, ports and
 * parameters.
 */
package dradaLin;

import static dradaLin.Fixture.box;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import addrSpace.lynx.AddrSpaceSysApiLynx;
import addrSpace.lynx.DfmPipeChannel;

import controlResources.common.EnginesCommon;

import dsp.common.EtensorDescriptor;
import dsp.common.Param;
import dsp.common.TensorDescriptor;
import dsp.common.enums.MemBankNames;
import dsp.common.enums.ProcTypes;
import dsp.etdmodel.boxes.SizeConstrainsTdb;

import hwDescManager.common.HwDescSystems;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import services.graph.basic.Node;

class EtdBoxTest {

	static EtdBox smphNode(String nodeType, ProcTypes procType) {
		// Every semaphore node gets ETD id 4. Its node type, not its id, is what marks it as a
		// semaphore box.
		EtdBox box = box(nodeType, procType, 4);
		box.setNodeType(nodeType);
		return box;
	}

	@Test
	void semaphoreConnectionsPairTheNthGiveWithTheNthWaitAndSortGivesFirst() {
		Fixture.reset(HwDescSystems.TIGER_CARACAL);
		EtdBox w0 = box("w0", ProcTypes.PROCESS0_SDSPA, 1);
		EtdBox w1 = box("w1", ProcTypes.PROCESS0_SDSPA, 2);
		EtdBox w2 = box("w2", ProcTypes.PROCESS0_SDSPA, 3);
		EtdBox g0 = box("g0", ProcTypes.PROCESS0_SDSPC, 1);
		EtdBox giveEtd = smphNode("GiveEtd", ProcTypes.PROCESS0_SDSPC);
		EtdBox g1 = box("g1", ProcTypes.PROCESS0_SDSPC, 2);
		EtdBox g2 = box("g2", ProcTypes.PROCESS0_SDSPC, 3);
		CfgGraph graph = Fixture.graph(Arrays.asList(), w0, w1, w2, g0, giveEtd, g1, g2);
		// The give side uses the SDSPC boxes and the wait side the SDSPA boxes, both with
		// semaphore index 0.
		graph.getSmph().addNewSmph(new SemaphoreConnector(ProcTypes.PROCESS0_SDSPC, new int[] { 1, 0, 1 }, 0),
				new SemaphoreConnector(ProcTypes.PROCESS0_SDSPA, new int[] { 0, 1, 1 }, 0));

		graph.addSmphConnections();

		// The expected list is the whole outcome: w0, g0, w1 and g2 come first, then w2, and the
		// GiveEtd box and g1 move to the end.
		assertEquals(Arrays.asList(w0, g0, w1, g2, w2, giveEtd, g1), graph.getDradaLinNodes());
	}

	@Test
	void nodesAreFoundByProcessLeavingSemaphoreBoxesOut() {
		EtdBox ctrl = box("c", ProcTypes.CONTROL, 1);
		EtdBox dsp = box("a", ProcTypes.PROCESS0_SDSPA, 2);
		EtdBox give = smphNode("GiveEtd", ProcTypes.PROCESS0_SDSPA);
		EtdBox wait = smphNode("WaitEtd", ProcTypes.PROCESS0_SDSPA);
		EtdBox init = smphNode("InitEtd", ProcTypes.PROCESS0_SDSPA);
		SizeConstrainEtdBox sized = new SizeConstrainEtdBox("s", 1);
		Fixture.setProcType(sized, ProcTypes.PROCESS0_SDSPA);
		List<Node> nodes = Arrays.asList(ctrl, dsp, give, wait, init, sized);

		// Filtering by process alone keeps GiveEtd, WaitEtd and InitEtd boxes in their places,
		// while the WithoutSmph filter drops all three.
		assertEquals(Arrays.asList(dsp, give, wait, init, sized), findByProperty.getNodesList(nodes, ProcTypes.PROCESS0_SDSPA));
		assertEquals(Arrays.asList(dsp, sized), findByProperty.getNodesListWithoutSmph(nodes, ProcTypes.PROCESS0_SDSPA));
		assertEquals(Arrays.asList(sized),
				findByProperty.getNodesList(nodes, ProcTypes.PROCESS0_SDSPA, SizeConstrainEtdBox.class.getName()));
		// Processes are listed once each, in the order they first appear.
		assertEquals(Arrays.asList(ProcTypes.CONTROL, ProcTypes.PROCESS0_SDSPA), findByProperty.getActiveProcTypeList(nodes));

		for (Node node : Arrays.asList(give, wait)) {
			((EtdBox) node).setParamData("procTypeCfg", new Param(ProcTypes.PROCESS0_SDSPC.name()));
			((EtdBox) node).setParamData("SmphrIndex", 5);
		}
		// With index 5 and last argument 1, the WaitEtd box is returned, not the GiveEtd box
		// listed before it. The result is a single node, and 2 finds none.
		assertSame(wait, findByProperty.getNodesList(Arrays.asList(give, wait), ProcTypes.PROCESS0_SDSPC, 5, 1));
		assertNull(findByProperty.getNodesList(Arrays.asList(give, wait), ProcTypes.PROCESS0_SDSPC, 5, 2));
	}

	@Test
	void boxHelpersResolveMemoryPipesEnginesPortsAndParams() {
		EtdBox box = box("b", ProcTypes.PROCESS0_SDSPC, 7);
		box.setParamData("name", new Param("conv"));
		EtdBox.buildFlnMemOptInfoList(Arrays.asList(new TensorDescriptor(MemBankNames.L2, 100, 5, 10),
				new TensorDescriptor(MemBankNames.L2, 110, 40), new TensorDescriptor(MemBankNames.DDR, 100, 100)));

		// The L2 tensor at 120 gets the base 110 of the block that starts there.
		assertEquals(110, (int) box.getFlnMemOptInfoBase(new TensorDescriptor(MemBankNames.L2, 120, 2, 10)));
		assertEquals(100, (int) box.getFlnMemOptInfoBase(new TensorDescriptor(MemBankNames.L2, 100, 10)));
		// DDR gives 0 even though a DDR descriptor starts at 100.
		assertEquals(0, (int) box.getFlnMemOptInfoBase(new TensorDescriptor(MemBankNames.DDR, 120, 2)));

		// Channel 3 is channel 0's address plus 3.
		assertEquals(AddrSpaceSysApiLynx.getDfmPipeChannel0Address() + 3, (int) box.getDfmPipeChannel(DfmPipeChannel.DFM_PIPE_CHANNEL_3));
		assertTrue(box.getEtdPipeChannels().contains(DfmPipeChannel.DFM_PIPE_CHANNEL_3));
		assertSame(DfmPipeChannel.DFM_PIPE_CHANNEL_3, EtdBox.getPipeDfm(3));
		assertSame(EnginesCommon.VIRTUAL_COPY_ENGINE_2, EtdBox.getEng(2));
		assertSame(EnginesCommon.VIRTUAL_PSUM_ENGINE_1, EtdBox.getPsumEng(1));

		EtensorDescriptor in = new EtensorDescriptor();
		EtensorDescriptor both = new EtensorDescriptor();
		EtensorDescriptor out = new EtensorDescriptor();
		box.getInPortsMap().put("a", in);
		box.getInPortsMap().put("b", new EtensorDescriptor());
		box.getOutPortsMap().put("b", both);
		box.getOutPortsMap().put("c", out);
		Map<String, EtensorDescriptor> ports = new LinkedHashMap<>();
		ports.put("a", in);
		ports.put("b", both);
		ports.put("c", out);
		// Port data merges inputs and outputs, and for key "b" the output descriptor wins.
		assertEquals(ports, box.getPortData());
		// Only etdId is set on the box, so the parameter map holds just that entry.
		assertEquals(Map.of("etdId", 7), box.getParamData());

		SizeConstrainsTdb tdb = new SizeConstrainsTdb("s");
		Fixture.setProcType(tdb, ProcTypes.PROCESS0_SDSPA);
		tdb.getInPortsMap().put("x", in);
		tdb.getInPortsMap().put("y", in);
		tdb.getInPortsMap().put("z", in);
		SizeConstrainEtdBox sized = new SizeConstrainEtdBox(tdb);
		// The input names are numbered by port count, whatever the ports' own keys are.
		assertEquals(Arrays.asList("input0", "input1", "input2"), sized.getInPortNames());
		assertEquals("output0", sized.getOutPortName());
	}
}
