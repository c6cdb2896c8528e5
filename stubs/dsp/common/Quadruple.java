// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

public class Quadruple<A, B, C, D> {
	private final A first;
	private final B second;
	private final C third;
	private final D forth;

	public Quadruple(A first, B second, C third, D forth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.forth = forth;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	public D getForth() {
		return forth;
	}
}
