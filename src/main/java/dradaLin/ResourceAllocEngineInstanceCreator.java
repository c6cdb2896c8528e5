/*
 * Gson instance creator that gives each deserialized ResourceAllocEngine the no-argument
 * constructor's defaults, so fields absent from the JSON, including the transient engine and
 * candidate sets, keep those values.
 */
package dradaLin;

import com.google.gson.InstanceCreator;

import controlResources.common.EngCapabilities;

import dsp.common.enums.ProcTypes;

import java.lang.reflect.Type;

public class ResourceAllocEngineInstanceCreator
	implements InstanceCreator <ResourceAllocEngine>
{
	EngCapabilities engRequirements = new EngCapabilities();
	ProcTypes procType;
	Integer engId;
	public ResourceAllocEngineInstanceCreator() {
		engRequirements = new EngCapabilities();
		engId = 0;
		procType = ProcTypes.UNDEFINED;
	}
    @Override
    public ResourceAllocEngine createInstance(Type type) {
        ResourceAllocEngine obj = new ResourceAllocEngine();

        return obj;
    }
}
