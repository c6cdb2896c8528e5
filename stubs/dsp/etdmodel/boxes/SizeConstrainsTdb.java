// Stand-in for the toolchain's dsp.etdmodel module, written from this project's calls.
package dsp.etdmodel.boxes;

import dsp.etdmodel.general.TdBox;

import java.util.ArrayList;
import java.util.List;

/**
 * A box whose output size is bound by its inputs.
 */
public class SizeConstrainsTdb extends TdBox {

	public SizeConstrainsTdb(String tag) {
		super(tag);
	}

	public List<String> getInPortNames() {
		return new ArrayList<>(inPortsMap.keySet());
	}
}
