package dradaLin;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Gson creator. Each new triplet starts from the captured values until Gson fills its fields.
 */
public class TripletIntegerInstanceCreator implements InstanceCreator<TripletInteger> {
	private int first;
	private int second;
	private int third;

	public TripletIntegerInstanceCreator(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public TripletInteger createInstance(Type type) {
		TripletInteger obj = new TripletInteger(first, second, third);
		return obj;
	}
}
