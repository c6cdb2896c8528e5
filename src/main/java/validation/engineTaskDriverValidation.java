/*
 * Runs the SDMA register checks on every command of an ETD configuration set, one command at a
 * time, through sdmaValidation.
 */
package validation;

import dradaLin.Command;
import dradaLin.EtdConfigSet;

public class engineTaskDriverValidation {

	//**************************************************
	// Methods           
	//**************************************************
	public static void exec(EtdConfigSet etdConfig ) {

		for (Command cmnd : etdConfig.getCommandList()) {
			commandLevelValidation(cmnd);
		}
	}

	private static void commandLevelValidation(Command cmnd) {
		sdmaValidation.cmndValidation(cmnd);
	}

}
