package dradaLin;

import dsp.common.Triplet;

/**
 * The (fln, rma, queue) triplet of a Config.
 */
public class TripletInteger extends Triplet<Integer, Integer, Integer> {

	public TripletInteger(int first, int second, int third) {
		super(first, second, third);
	}
}
