// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

import dsp.common.enums.MemBankNames;

/**
 * A tensor placed in a memory bank: its base address and its shape.
 */
public class TensorDescriptor {
	private final MemBankNames memBankName;
	private final Integer base;
	private final Shape shape;

	public TensorDescriptor(MemBankNames memBankName, Integer base, int... dims) {
		this.memBankName = memBankName;
		this.base = base;
		this.shape = new Shape(dims);
	}

	public Integer getBase() {
		return base;
	}

	public MemBankNames getMemBankName() {
		return memBankName;
	}

	public Shape getShape() {
		return shape;
	}

	public static class Shape {
		private final int[] dims;

		public Shape(int... dims) {
			this.dims = dims;
		}

		/**
		 * The number of elements: the product of all dimensions.
		 */
		public int getTotalSize() {
			int size = 1;
			for (int dim : dims) {
				size *= dim;
			}
			return size;
		}
	}
}
