// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

public class Quadruple<A, B, C, D> extends Triplet<A, B, C> {
	private final D forth;

	public Quadruple(A first, B second, C third, D forth) {
		super(first, second, third);
		this.forth = forth;
	}

	public D getForth() {
		return forth;
	}
}
