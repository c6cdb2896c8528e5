/*
 * Describes one side of a semaphore link: the processor type it belongs to, which positions in a
 * sequence carry the semaphore, and the semaphore's own index. Those positions live in `indexes`
 * as 0/1 flags. They are filled either from a caller's array or by expanding a `Pattern` (start,
 * step and count) into that array. `isSmph` then answers per-position queries against the flags.
 */
package dradaLin;

import dsp.common.Pattern;
import dsp.common.enums.ProcTypes;

import java.util.Arrays;

public class SemaphoreConnector {
	//Data members
	ProcTypes procType;
	Pattern pattern;
	/**
	 * One flag per position: 1 marks a position that uses this semaphore, and every other position
	 * holds 0.
	 */
	int[] indexes;
	int smphIndex;
	
	//Constructor get the atomics int array
	public SemaphoreConnector(ProcTypes procType, int[] indexes, int smphIndex) {
		this.procType = procType;
		// This constructor keeps the caller's array as given and does not derive it from the
		// pattern.
		this.pattern = new Pattern(0,1,1);
		this.smphIndex = smphIndex;
		this.indexes = indexes;
	}

	public SemaphoreConnector(ProcTypes procType, Pattern pattern, int smphIndex) {
		this.procType = procType;
		this.pattern = pattern;
		this.smphIndex = smphIndex;
		// The array ends right after the last flagged slot plus one step, so for a positive `inc`
		// every flagged slot fits. For example, startIdx=2, inc=3 and length=4 give 4*3+2=14
		// slots, with ones at 2, 5, 8 and 11.
		int totalLength = pattern.length * pattern.inc + pattern.startIdx;

		this.indexes = new int[totalLength];

		// set indexes according to pattern
		for (int k = 0; k < totalLength; k++)
			indexes[k] = 0;
		for (int k = 0; k < pattern.length; k++)
			indexes[pattern.startIdx + k * pattern.inc] = 1;
	}
	
	public ProcTypes getProcType() {
		return procType;
	}
  
	public void setProcType(ProcTypes procType) {
		this.procType = procType;
	}
  
	public Pattern getPattern() {
		return pattern;
	}
  
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}
	
	public int[] getIndexes() {
		return indexes;
	}
  
	public void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public int getSmphIndex() {
		return smphIndex;
	}
  
	public void setSmphIndex(int smphIndex) {
		this.smphIndex = smphIndex;
	}
	
	public boolean isSmph(int index) {
		// Positions beyond the array read as "no semaphore" instead of throwing.
		return index < this.indexes.length && this.indexes[index] == 1;
	}
	
	@Override
	public String toString() {
	    return "SemaphoreConnector [procType=" + procType + ", " + "pattern=[" + pattern.startIdx + "," + pattern.inc + "," + pattern.length + "], indexes=" + Arrays.toString(this.indexes) + ", " + "smphIndex=" + smphIndex + "]";		
	}

}
