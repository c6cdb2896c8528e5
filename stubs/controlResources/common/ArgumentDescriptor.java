// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * Carried by a Config and copied with it; the project reads nothing from it.
 */
public class ArgumentDescriptor {

	public ArgumentDescriptor() {
	}

	public ArgumentDescriptor(ArgumentDescriptor other) {
	}
}
