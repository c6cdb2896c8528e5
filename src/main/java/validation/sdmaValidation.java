/*
 * Validates each engine config list of a command separately, using a new sdmaRegValidation per
 * list so register values never carry over from one list to the next.
 */
package validation;

import dradaLin.Command;
import dradaLin.Config;
import dradaLin.ConfigList;

public class sdmaValidation {

	//**************************************************
	// Methods           
	//**************************************************
	public static void cmndValidation(Command cmnd ) {
		for (ConfigList cfgList : cmnd.getEngCfgList()) {
			cfgListValidation(cfgList);
		}
	}

	private static void cfgListValidation(ConfigList cfgList) {


		sdmaRegValidation sdma = new sdmaRegValidation();

		for (Config cfg : cfgList.getCfgList()) {
			sdma.set(cfg);
		}

		sdma.validate();

	}

}
