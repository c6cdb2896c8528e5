// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

public interface IEngines {
	String getEngineName();
}
