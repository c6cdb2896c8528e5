// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * Queue ids and addresses: each RMA owns QUEUES_PER_RMA queues, whose head words lie one after
 * the other in the configuration bank.
 */
public class ResourceAllocCfg {
	public static final int QUEUES_PER_RMA = 4;
	public static final int QUEUE_BASE_ADDR = 0x140000;

	public static int getQueueId(int rmaId, int queueIndex) {
		return rmaId * QUEUES_PER_RMA + queueIndex;
	}

	public static int getQueueAddr(int queueId) {
		return QUEUE_BASE_ADDR + queueId * 4;
	}
}
