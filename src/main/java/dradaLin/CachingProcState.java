/*
 * Three caching states, serialized by Gson as e0, e1, e2.
 */
package dradaLin;

import com.google.gson.annotations.SerializedName;

public enum CachingProcState {
	@SerializedName("e0")	NotTested,
	@SerializedName("e1")	CandidateToBeRemoved,
	@SerializedName("e2")	ShouldNotBeRemoved;
	
}
