// Stand-in for the toolchain's services.graph.basic module, written from this project's calls.
package services.graph.basic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Directed graph of nodes kept in the order they were added.
 */
public class NodeGraph {
	private final Map<Node, List<Node>> predecessors = new LinkedHashMap<>();

	public List<Node> nodes() {
		return new ArrayList<>(predecessors.keySet());
	}

	public void addNode(Node node) {
		predecessors.putIfAbsent(node, new ArrayList<>());
	}

	public void addEdge(Node src, Node dst, EdgeInfo edgeInfo) {
		addNode(src);
		addNode(dst);
		predecessors.get(dst).add(src);
	}

	/**
	 * Every edge's source comes before its target; otherwise nodes keep the order they were
	 * added. A node is placed once all its sources are, visiting them depth first.
	 */
	public List<Node> getNodesDfsLogicSorted() {
		Set<Node> sorted = new LinkedHashSet<>();
		for (Node node : predecessors.keySet()) {
			visit(node, sorted);
		}
		return new ArrayList<>(sorted);
	}

	private void visit(Node node, Set<Node> sorted) {
		if (sorted.contains(node)) {
			return;
		}
		for (Node src : predecessors.get(node)) {
			visit(src, sorted);
		}
		sorted.add(node);
	}
}
