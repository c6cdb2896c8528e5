// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.lynx;

/**
 * Hands out semaphore indexes in order and counts them.
 */
public class SemaphoreAllocator {
	private static int numOfSemaphores = 0;

	/**
	 * Returns the index of the newly allocated semaphore.
	 */
	public static int allocate() {
		return numOfSemaphores++;
	}

	public static int getNumOfSemaphores() {
		return numOfSemaphores;
	}
}
