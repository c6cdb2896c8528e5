// Stand-in for the toolchain's dsp.common module, written from this project's calls.
package dsp.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Text built up line by line and written to a file as a whole.
 */
public class Message {
	private final StringBuilder text = new StringBuilder();

	public void concat(String str) {
		text.append(str);
	}

	public void lineSep() {
		text.append(System.lineSeparator());
	}

	public void concatLine(String str) {
		concat(str);
		lineSep();
	}

	public void toFile(String path) {
		toFile(path, text.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void toFile(String path, byte[] bytes) {
		try {
			Files.write(Paths.get(path), bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
