/*
 * Holds an ordered list of give/wait semaphore pairs, each pair made of two `SemaphoreConnector`
 * objects (give first, wait second). Callers add pairs and can drop pairs that involve an
 * UNDEFINED processor. They can then look up, by processor type and position, whether a side uses
 * a semaphore and which semaphore index applies. Every lookup scans the list in insertion order,
 * so the earliest matching pair wins.
 */
package dradaLin;

import dsp.common.TestOptions;
import dsp.common.Tuple2;
import dsp.common.enums.ProcTypes;

import java.util.ArrayList;
import java.util.List;

public class Semaphores {
	// Data members
	List<Tuple2<SemaphoreConnector, SemaphoreConnector>> smph;

	// Constructor
	public Semaphores() {
		this.smph = new ArrayList<Tuple2<SemaphoreConnector, SemaphoreConnector>>();
	}

	// copy constructor
	public Semaphores(Semaphores smph2) {
		this.smph = new ArrayList<Tuple2<SemaphoreConnector, SemaphoreConnector>>();
		// Only the list is new; both `Semaphores` objects refer to the same connector objects.
		smph.addAll(smph2.smph);
	}

	public int getSize() {
		return this.smph.size();
	}

	public void removeUndefined() {
		List<Tuple2<SemaphoreConnector, SemaphoreConnector>> smphNew = new ArrayList<Tuple2<SemaphoreConnector, SemaphoreConnector>>();
		for (Tuple2<SemaphoreConnector, SemaphoreConnector> pair : this.smph) {
			// A pair is kept only if neither side is UNDEFINED. The same list object is then
			// refilled, so other references to it see the filtered result.
			if (!pair.first.procType.equals(ProcTypes.UNDEFINED)
					&& !pair.second.procType.equals(ProcTypes.UNDEFINED))
				smphNew.add(pair);
		}
		smph.clear();
		smph.addAll(smphNew);
	}

	public void addNewSmph(SemaphoreConnector src, SemaphoreConnector dst) {
		// add to map
		smph.add(new Tuple2<SemaphoreConnector, SemaphoreConnector>(src, dst));
	}

	public void addAllNewSmph(Semaphores smph) {
		this.smph.addAll(smph.smph);
	}

	public boolean isSrcSmph(ProcTypes procType, int index) {
		for (int k = 0; k < this.smph.size(); k++) {
			// Only connectors with a matching type are indexed, and `index` must be below their
			// `indexes` length or the access throws.
			if (this.smph.get(k).first.procType == procType && this.smph.get(k).first.indexes[index] == 1)
				return true;
		}
		return false;
	}

	public boolean isDstSmph(ProcTypes procType, int index) {
		for (int k = 0; k < this.smph.size(); k++) {
			if (this.smph.get(k).second.procType == procType && this.smph.get(k).second.indexes[index] == 1)
				return true;
		}
		return false;
	}

	/**
	 * Returns -1 when no give-side connector matches.
	 */
	public int getSrcSmphIndx(ProcTypes procType, int index) {
		for (int k = 0; k < this.smph.size(); k++) {
			if (this.smph.get(k).first.procType == procType && this.smph.get(k).first.indexes[index] == 1)
				return this.smph.get(k).first.smphIndex;
		}
		return -1;
	}

	public int getDstSmphIndx(ProcTypes procType, int index) {
		for (int k = 0; k < this.smph.size(); k++) {
			// The match is made on the wait side, but the value returned is the give side's
			// semaphore index.
			if (this.smph.get(k).second.procType == procType && this.smph.get(k).second.indexes[index] == 1)
				return this.smph.get(k).first.smphIndex;
		}
		return -1;
	}

	/**
	 * Returns a new list holding the same pair objects, in their stored order.
	 */
	public List<Tuple2<SemaphoreConnector, SemaphoreConnector>> getDstSmph(ProcTypes procType) {
		List<Tuple2<SemaphoreConnector, SemaphoreConnector>> res = new ArrayList<Tuple2<SemaphoreConnector, SemaphoreConnector>>();
		for (int k = 0; k < this.smph.size(); k++) {
			if (this.smph.get(k).second.procType == procType)
				res.add(this.smph.get(k));
		}
		return res;
	}

	public List<Tuple2<SemaphoreConnector, SemaphoreConnector>> getSrcSmph(ProcTypes procType) {
		List<Tuple2<SemaphoreConnector, SemaphoreConnector>> res = new ArrayList<Tuple2<SemaphoreConnector, SemaphoreConnector>>();
		for (int k = 0; k < this.smph.size(); k++) {
			if (this.smph.get(k).first.procType == procType)
				res.add(this.smph.get(k));
		}
		return res;
	}

	/**
	 * Logs each pair at debug level, with its give side and then its wait side.
	 */
	public void print() {
		// print smph map in a debug mode
		TestOptions.getInstance().logger.debug("******SMPH - map START**********");
		for (int k = 0; k < this.smph.size(); k++) {
			TestOptions.getInstance().logger.debug("Give: " + this.smph.get(k).first.toString());
			TestOptions.getInstance().logger.debug("Wait: " + this.smph.get(k).second.toString());
			TestOptions.getInstance().logger.debug("*****************************");
		}
		TestOptions.getInstance().logger.debug("******SMPH - map END**********");
	}
}
