// Stand-in for the toolchain's services.graph.basic module, written from this project's calls.
package services.graph.basic;

public class EdgeInfo {
	private final String type;
	private final String label;

	public EdgeInfo(String type, String label) {
		this.type = type;
		this.label = label;
	}
}
