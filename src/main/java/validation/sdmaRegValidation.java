/*
 * Checks one config list's SDMA address-generation settings. set records repeat counts, increments
 * and zero-padding values by register name into four-slot lists, and validate then asserts their
 * bounds through TestOptions.assertion. All set calls for a list must come before validate, and
 * any register not seen keeps its slot at 0.
 */
package validation;

import dradaLin.Config;

import dsp.common.TestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class sdmaRegValidation {

	//**************************************************
	// Members           
	//**************************************************
	List<Integer> rptSrc    = new ArrayList<Integer>();
	List<Integer> incSrcAgu = new ArrayList<Integer>();

	List<Integer> rptSnk    = new ArrayList<Integer>();
	List<Integer> incSnkAgu = new ArrayList<Integer>();

	List<Integer> incSrcZp  = new ArrayList<Integer>();

	boolean isZpOn = false;
	int zpCfg = 0;

	//**************************************************
	// Methods           
	//**************************************************
	public sdmaRegValidation(){

		// Replaces the empty field lists with four zeros so set can write by index; set on an
		// empty list would throw IndexOutOfBoundsException.
		rptSrc    = new ArrayList<Integer>(Arrays.asList(0,0,0,0));
		rptSnk    = new ArrayList<Integer>(Arrays.asList(0,0,0,0));

		incSrcAgu = new ArrayList<Integer>(Arrays.asList(0,0,0,0));
		incSnkAgu = new ArrayList<Integer>(Arrays.asList(0,0,0,0));

		incSrcZp  = new ArrayList<Integer>(Arrays.asList(0,0,0,0));

		isZpOn = false;
		zpCfg = 0;
	}

	public void validate() {
		int maxDims = sdmaRegValidation.getMaxNumAguDims();
		int upBoundSrcDimSize = sdmaRegValidation.getUpBoundSrcDimSize(isZpOn);
		int upBoundDimInc = sdmaRegValidation.getUpBoundDimInc();
		// The sink bound uses the source method with zero padding off; that method returns 0xFFFF
		// for either flag.
		int upBoundSnkDimSize = sdmaRegValidation.getUpBoundSrcDimSize(false);
		TestOptions testOptions = TestOptions.getInstance();

		if (isZpOn == true) {
			// With zero padding on, this fails if the dim-0 source repeat is still 0, as happens
			// when SRC_ND_AGU_RPT_1 was not in the same config list.
			testOptions.assertion((isZpOn ==  true && rptSrc.get(0) > 0), "Bug in driver, set all sdma components in the same cfgList");
		}
		for (int dim = 0; dim < maxDims; dim ++) {
			// Repeats must be below 0xFFFF, so 0xFFFE is the largest value accepted.
			testOptions.assertion(rptSrc.get(dim) < upBoundSrcDimSize, getRptMessage(dim, rptSrc.get(dim), upBoundSrcDimSize));
			testOptions.assertion(rptSnk.get(dim) < upBoundSnkDimSize, getRptMessage(dim, rptSnk.get(dim), upBoundSnkDimSize));

			// exceeding the increment bound is allowed only if the loop runs once
			testOptions.assertion(((incSrcAgu.get(dim) < upBoundDimInc) || (rptSrc.get(dim) <= 1)),
													getIncMessage(dim, incSrcAgu.get(dim), upBoundDimInc));
			testOptions.assertion(((incSnkAgu.get(dim) < upBoundDimInc) || (rptSnk.get(dim) <= 1)),
													getIncMessage(dim, incSnkAgu.get(dim), upBoundDimInc));

			testOptions.assertion(isZpIncValid(dim), getIncMessage(dim, incSrcZp.get(dim), upBoundDimInc));
		}
	}

	private static int getUpBoundSrcDimSize(boolean isZpOn) {
		return 0xFFFF;
	}

	private static int getUpBoundDimInc() {
		return 0x8000;
	}

	private static int getMaxNumAguDims() {
		return 4;
	}

	private boolean isZpIncValid(int dim) {
		// a large zero padding increment is legal only when the dimensions it covers do not repeat
		int upBoundDimInc = sdmaRegValidation.getUpBoundDimInc();
		int maxNumOfAguDims = sdmaRegValidation.getMaxNumAguDims();
		// Slots run from 0 to 3, so any dim above 3 passes. Slot 3 of incSrcZp is never set by set
		// and stays 0.
		if (incSrcZp.get(dim) < upBoundDimInc || dim > 3) {
			return true; // if increment is smaller than upper bound, means increment is legal
		}

		// Shift binds tighter than &, so the mask is 0xF moved to this dim's nibble: zpCfg 0x0050
		// with dim 1 gives (0x50 & 0xF0) >> 4 = 5.
		int dimZpCfg =  ((zpCfg & 0xF << (dim << 2)) >> (dim << 2)); // extract the 4-bit field of dim

		if (dimZpCfg == 0) {
			return true;
		}

		// Each set bit i names source dim i, so field 5 checks dims 0 and 2 and fails if either
		// repeats more than once.
		for(int i = 0; i < maxNumOfAguDims; i++) {
			if (((dimZpCfg & (1 << i)) != 0) &&  rptSrc.get(i) > 1) {
				return false; // illegal scenario
			}

		}
		return true; // if rpt is not on, we dont care about the increment
	}

	private String getIncMessage(int dim, int size, int bound) {
		return "Tensor exceeded the upper bound axis increment size, increment size [" + dim + "] =" + size + " bigger than upper bound Axis increment Size =" + bound;
	}

	private String getRptMessage(int dim, int size, int bound) {
		return "Tensor exceeded the upper bound axis size, size [" + dim + "] =" + size + " bigger than max Axis Size =" + bound;
	}

	/**
	 * Unknown register names are ignored, and a later config with the same name overwrites the
	 * earlier value.
	 */
	public void set(Config cfg ) {
		switch (cfg.addrStr) {
			case "SRC_ND_AGU_RPT_1" :
				rptSrc.set(0, cfg.value);
				break;
			case "SRC_ND_AGU_RPT_2" :
				rptSrc.set(1, cfg.value);
				break;
			case "SRC_ND_AGU_RPT_3" :
				rptSrc.set(2, cfg.value);
				break;
			case "SRC_ND_AGU_RPT_4" :
				rptSrc.set(3, cfg.value);
				break;
			case "SRC_ND_AGU_INC_1" :
				incSrcAgu.set(0, cfg.value);
				break;
			case "SRC_ND_AGU_INC_2" :
				incSrcAgu.set(1, cfg.value);
				break;
			case "SRC_ND_AGU_INC_3" :
				incSrcAgu.set(2, cfg.value);
				break;
			case "SRC_ND_AGU_INC_4" :
				incSrcAgu.set(3, cfg.value);
				break;
			case "SNK_ND_AGU_RPT_1" :
				rptSnk.set(0, cfg.value);
				break;
			case "SNK_ND_AGU_RPT_2" :
				rptSnk.set(1, cfg.value);
				break;
			case "SNK_ND_AGU_RPT_3" :
				rptSnk.set(2, cfg.value);
				break;
			case "SNK_ND_AGU_RPT_4" :
				rptSnk.set(3, cfg.value);
				break;
			case "SNK_ND_AGU_INC_1" :
				incSnkAgu.set(0, cfg.value);
				break;
			case "SNK_ND_AGU_INC_2" :
				incSnkAgu.set(1, cfg.value);
				break;
			case "SNK_ND_AGU_INC_3" :
				incSnkAgu.set(2, cfg.value);
				break;
			case "SNK_ND_AGU_INC_4" :
				incSnkAgu.set(3, cfg.value);
				break;
			// Only three zero-padding axes are handled, filling slots 0 to 2.
			case "ZPAD_MULT_AXIS_0" :
				incSrcZp.set(0, cfg.value);
				break;
			case "ZPAD_MULT_AXIS_1" :
				incSrcZp.set(1, cfg.value);
				break;
			case "ZPAD_MULT_AXIS_2" :
				incSrcZp.set(2, cfg.value);
				break;
			case "ZPAD_CFG" :
				// Bit 12 is the enable flag, and the remaining bits are kept as per-dim nibbles:
				// 0x1021 gives isZpOn true and zpCfg 0x0021.
				this.isZpOn = ((cfg.value & 0x1000) != 0);
				this.zpCfg = (cfg.value & ~0x1000);
				break;
			default:
				break;

		}

	}

}
