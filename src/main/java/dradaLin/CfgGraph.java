/*
 * Holds the ETD model nodes, the node graph, the semaphore pairs and the process types involved.
 * addSmphConnections turns each give/wait semaphore pair into dependency edges between graph nodes
 * of the two process types. It must run after the graph nodes and the semaphore table are filled.
 */
package dradaLin;

import dsp.common.Tuple2;
import dsp.common.enums.ProcTypes;

import java.util.ArrayList;
import java.util.List;

import services.graph.basic.EdgeInfo;
import services.graph.basic.Node;
import services.graph.basic.NodeGraph;

public class CfgGraph {
	List<Node> etdModelNodes;
	NodeGraph dradaLin;
	Semaphores smph;
	
	List<ProcTypes> procTypesList = new ArrayList<ProcTypes>();

	
	/**
	 * Linear scan using equals; an empty list yields false.
	 */
	public boolean isProcTypeExist(ProcTypes procTypeRef){
		boolean res = false;
		for (ProcTypes procType : this.procTypesList) {
			if (procType.equals(procTypeRef)){
				res = true;
				break;
			}
		}
		return res;
	}
	
	public Semaphores getSmph() {
		return smph;
	}
	
	public List<Node> getEtdModelNodes() {
		return etdModelNodes;
	}
	
	/**
	 * Returns the graph's nodes in its DFS logic order, recomputed on each call.
	 */
	public List<Node> getDradaLinNodes() {
		return dradaLin.getNodesDfsLogicSorted();
	}
	
	
	
	public List<ProcTypes> getProcTypesList() {
		return procTypesList;
	}

	public void setProcTypesList(List<ProcTypes> procTypesList) {
		this.procTypesList = procTypesList;
	}
	
	public void setDradaLin(NodeGraph dradaLin) {
		this.dradaLin = dradaLin;
	}
	
	public void setEtdModelNodes(List<Node> etdModelNodes) {
		this.etdModelNodes = etdModelNodes;
	}
	public CfgGraph() {
		this.etdModelNodes = new ArrayList<Node>();
		this.procTypesList = new ArrayList<ProcTypes>();
		this.dradaLin = new NodeGraph();
		this.smph = new Semaphores();
	}
	
	public NodeGraph getDradaLin() {
		return dradaLin;
	}
	
	public void addSmphConnections(){
		List<Node> nodes = dradaLin.nodes();
		for (Tuple2<SemaphoreConnector, SemaphoreConnector> connection : smph.smph) {
			SemaphoreConnector giveSmph = connection.first;
			SemaphoreConnector waitSmph = connection.second;
			 
			// The node lists are index-aligned with each connector's indexes array, so position i
			// in indexes selects node i.
			List<Node> nodesGiveSmph = findByProperty.getNodesListWithoutSmph(nodes, giveSmph.procType);
			List<Node> nodesWaitSmph = findByProperty.getNodesListWithoutSmph(nodes, waitSmph.procType);			
			
			int waitIndex = 0;
			// Pairs the k-th give slot set to 1 with the k-th wait slot set to 1; e.g. give
			// [0,1,1] and wait [1,0,1] give edges give1 to wait0 and give2 to wait2. The wait
			// array needs at least as many 1 entries as the give array.
			for (int giveIndex = 0; giveIndex < giveSmph.indexes.length; giveIndex++) {
				if (giveSmph.indexes[giveIndex] == 1) {
					while(waitSmph.indexes[waitIndex] != 1) {
						waitIndex++; 
					}
					
					dradaLin.addEdge(nodesGiveSmph.get(giveIndex), nodesWaitSmph.get(waitIndex), new EdgeInfo("dependency", "exec"));
					// Moves past the wait slot just used so the next give slot pairs with a later
					// one.
					waitIndex++;
				}
			}
		}
	}
}
