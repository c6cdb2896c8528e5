/*
 * Writes text to a file only while test options report debug mode; otherwise construction, writes
 * and close do nothing.
 */
package dradaLin;

import dsp.common.TestOptions;

import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;

public class DebugFileWriter implements Closeable {

	private FileWriter writer;

	/**
	 * The flag is read again on every call, so it must hold the same value from construction until
	 * close.
	 */
	public DebugFileWriter(String fileName) throws IOException {
		if (TestOptions.getInstance().isDebugMode()) {
			writer = new FileWriter(fileName);
		}
	}

	public void write(String string) throws IOException {
		if (TestOptions.getInstance().isDebugMode()) {
			writer.write(string);
		}
	}

	public void close() throws IOException {
		if (TestOptions.getInstance().isDebugMode()) {
			writer.close();
		}
	}

}
