/*
 * Builds the configuration of one RMA for a process type: its id, its command queues and the
 * engines its nodes use. The graph-node constructor takes the id from RmaId, puts all nodes in one
 * queue and collects the distinct engines assigned to them. New commands go to the first queue,
 * add merges another configuration queue by queue, and export and getProfile walk every queue.
 * engines is transient, so Gson's default settings leave it out.
 */
package dradaLin;

import controlResources.common.EnginesCommon;
import controlResources.common.IEngines;
import controlResources.common.ResourceAllocCfg;
import controlResources.common.RmaId;

import dsp.common.Triplet;
import dsp.common.enums.ProcTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import services.graph.basic.Node;

public class RmaCfg {
	public List<Queue> queues;
	public ProcTypes procType;
	transient public List<IEngines> engines;
	public List<Integer> smph;
	public Integer resourceAllocId;
	public Integer numOfConstants; 
	
	public Integer getResourceAllocId() {
		return resourceAllocId;
	}

	public void setResourceAllocId(Integer resourceAllocId) {
		this.resourceAllocId = resourceAllocId;
	}

	public ProcTypes getProcType() {
		return procType;
	}

	/**
	 * Needs at least one queue; only the first queue is consulted.
	 */
	public void setActiveSection() throws IOException {
		queues.get(0).getActiveList();
	}

	public void setProcType(ProcTypes procType) {
		this.procType = procType;
	}

	public RmaCfg() {
		queues = new ArrayList<>();
		engines = new ArrayList<IEngines>();
	}

	/**
	 * Every node must be an EtdBox, because getEngines casts each one; the single queue gets the
	 * id for queue index 0 of this RMA.
	 */
	public RmaCfg(ProcTypes procType, List<Node> nodes) {
		this.procType = procType;
		resourceAllocId = RmaId.getRmaId(procType);
		// Each RMA belongs to one Process, one queue
		this.queues = new ArrayList<Queue>();
		this.queues.add(new Queue(nodes, ResourceAllocCfg.getQueueId(resourceAllocId, 0)));
		// Update Engines used by Each RMA
		this.setEngines(getEngines(nodes));
	}

	/**
	 * Commands always go to queue 0; asFirstCmnd puts the command before the existing ones instead
	 * of after them.
	 */
	public void addCmndToRma(Command cmnd, Boolean asFirstCmnd) {
		if (asFirstCmnd)
			queues.get(0).addToStart(cmnd);
		else
			queues.get(0).add(cmnd);
	}

	public void setEngines(List<IEngines> engines) {
		this.engines = engines;
	}

	public List<IEngines> getEngines() {
		return engines;
	}

	/**
	 * Collects engines in first-seen order, skipping UNDEFINED and repeats. Example: nodes with
	 * engines [A0, UNDEFINED] and [A0, C1] give [A0, C1].
	 */
	public static List<IEngines> getEngines(List<Node> nodes) {
		List<IEngines> engines = new ArrayList<>();
		for (Node node:nodes) {
			EtdBox etdBox = (EtdBox) node;
			List<ResourceAllocEngine> resourceAllocEngines = etdBox.getAllocEngines();
			for (ResourceAllocEngine resourceAllocEngine:resourceAllocEngines) {
				IEngines engine = resourceAllocEngine.getEngine();
			if (engine != EnginesCommon.UNDEFINED && !engines.contains(engine)) {
				engines.add(engine);
			}
			}
		}
		return engines;
	}

	/**
	 * Queues at the same index are merged into this object's queue, and the other's extra queues
	 * are appended as the same objects. Example: one queue here and three there give queue 0
	 * merged plus queues 1 and 2 appended.
	 */
	public void add(RmaCfg rmaCfg) {
		int qIndex = 0;
		// First merge queues present in both
		for (qIndex=0; qIndex<this.queues.size(); ++qIndex)
			if (rmaCfg.queues.size() > qIndex)
				this.queues.get(qIndex).add(rmaCfg.getQueues().get(qIndex));
		// Next append the remaining queues
		if (this.queues.size() < rmaCfg.queues.size())
			for (qIndex=this.queues.size(); qIndex < rmaCfg.queues.size(); ++qIndex)
				this.queues.add(rmaCfg.getQueues().get(qIndex));
	}

	public List<Queue> getQueues() {
		return queues;
	}

	public void export(DebugFileWriter writer) throws IOException {
		writer.write(getRmaDescription());
		writer.write("\n");
		// Queues are written from the highest index down to 0.
		for (int qIndex = queues.size()-1; qIndex>=0; --qIndex)
			queues.get(qIndex).export(writer);
	}

	/**
	 * The triplet holds the description, the sum of the queue profiles and numOfConstants as
	 * stored.
	 */
	public Triplet<String, Integer, Integer> getProfile() {
		int count = 0;
		for (Queue queue : this.queues)
			count += queue.getProfile();
		return new Triplet<String, Integer, Integer>(getRmaDescription(), count, this.numOfConstants);
	}

	public int optimizeCnfBank() throws IOException {
		int count = 0;
		for (Queue queue : this.queues)
			count += queue.optimizeCnfBank();
		return count;
	}

	public void sortCommands() throws IOException {
		for (Queue queue : this.queues)
			queue.sortCommands();
	}
	
	/**
	 * procType must be set, since the no-argument constructor leaves it null and name() would
	 * throw; each engine name is followed by a comma, including the last one.
	 */
	public String getRmaDescription() {
		String str = "RMA_ID: " + this.resourceAllocId;
		str += ", Proccess Type - " + this.procType.name() + ": ";
		for (IEngines engine : this.engines)
			str += engine.getEngineName() + ",";
		return str;
	}

}
