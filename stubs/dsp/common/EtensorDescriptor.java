// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

/**
 * The descriptor of a box port. The project only passes it on.
 */
public class EtensorDescriptor {
}
