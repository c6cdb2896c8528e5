// Stand-in for the toolchain's services.graph.basic module, written from this project's calls.
package services.graph.basic;

import dsp.common.Param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A graph node with a tag, a node type (by default the class name) and named parameters.
 */
public class Node {
	protected String nodeType;
	protected String tag;
	protected Map<String, Param> params = new LinkedHashMap<>();

	public Node(String tag) {
		this.tag = tag;
		this.nodeType = getClass().getSimpleName();
	}

	public Param getParamData(String name) {
		return params.get(name);
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
}
