// Stand-in for the toolchain's controlResources module, written from this project's calls.
package controlResources.common;

/**
 * Engines of every system. The copy and psum engines are declared in engine order, so an engine id
 * is an offset from the first of each group.
 */
public enum EnginesCommon implements IEngines {
	CONTROLER,
	UNDEFINED,
	VIRTUAL_COPY_ENGINE_0,
	VIRTUAL_COPY_ENGINE_1,
	VIRTUAL_COPY_ENGINE_2,
	VIRTUAL_COPY_ENGINE_3,
	VIRTUAL_PSUM_ENGINE,
	VIRTUAL_PSUM_ENGINE_1,
	VIRTUAL_PSUM_ENGINE_2,
	VIRTUAL_PSUM_ENGINE_3;

	@Override
	public String getEngineName() {
		return name();
	}
}
