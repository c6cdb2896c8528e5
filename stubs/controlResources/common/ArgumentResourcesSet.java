// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * Argument resources of one procedure group; the project only creates and saves it.
 */
public class ArgumentResourcesSet {
}
