// Stand-in for the toolchain's dsp.etdmodel module, written from this project's calls.
package dsp.etdmodel.general;

import dsp.common.EtensorDescriptor;
import dsp.common.Param;
import dsp.common.enums.ProcTypes;

import java.util.LinkedHashMap;
import java.util.Map;

import services.graph.basic.Node;

/**
 * A task box of the ETD model: a graph node with named in and out ports.
 */
public class TdBox extends Node {
	protected Map<String, EtensorDescriptor> inPortsMap = new LinkedHashMap<>();
	protected Map<String, EtensorDescriptor> outPortsMap = new LinkedHashMap<>();

	public TdBox(String tag) {
		super(tag);
	}

	/**
	 * Copies the other box's node type, tag, parameters and ports into new maps.
	 */
	public TdBox(TdBox other) {
		super(other.tag);
		nodeType = other.nodeType;
		params.putAll(other.params);
		inPortsMap.putAll(other.inPortsMap);
		outPortsMap.putAll(other.outPortsMap);
	}

	public ProcTypes getProcType() {
		return ProcTypes.valueOf(getParamData("procType").val);
	}

	/**
	 * A null parameter, such as one copied from a box that lacks it, is not stored.
	 */
	public void setParamData(String name, Param param) {
		if (param != null) {
			params.put(name, param);
		}
	}

	public void setParamData(String name, Integer value) {
		setParamData(name, new Param(value));
	}

	public Map<String, Param> getParams() {
		return params;
	}

	public Map<String, EtensorDescriptor> getInPortsMap() {
		return inPortsMap;
	}

	public Map<String, EtensorDescriptor> getOutPortsMap() {
		return outPortsMap;
	}
}
