/*
 * Walks a bank configuration down through its FLNs, RMA instances and queues, and stamps each
 * command with the index of the FLN that owns it, changing the commands in place.
 */
package logger;

import dradaLin.Command;
import dradaLin.FlnBankCfg;
import dradaLin.NwBankCfg;
import dradaLin.Queue;
import dradaLin.RmaCfg;

public class addFlnNumbers {

	//**************************************************
	// Methods           
	//**************************************************

	public static void exec(NwBankCfg bankCfg) {
		// tag every command with the index of its FLN
		for (FlnBankCfg fln : bankCfg.getFlnBankCfgList()) {
			for (RmaCfg rmaInstance : fln.getRmaCfgList()) {
				for (Queue queue : rmaInstance.queues) {
					for (Command command : queue.getCommandList()) {
						command.setFlnNumber(fln.flnIndex);
					}
				}
			}
		}
	}

}
