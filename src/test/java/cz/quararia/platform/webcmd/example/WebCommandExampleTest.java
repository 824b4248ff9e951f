/*
 * Runs the example's main on two temporary files, a five-byte text file and a zero-filled 3 MiB
 * file, captures standard output and checks its first four lines: a note, each file's name, type
 * and size, and an exception line.
 */
package cz.quararia.platform.webcmd.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The README's example, run on two files of its own.
 */
public class WebCommandExampleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadsTheFilesAndRebuildsTheServerError() throws Exception {
		File text = folder.newFile("notes.txt");
		Files.write(text.toPath(), "hello".getBytes("UTF-8"));
		File data = folder.newFile("data.bin");
		Files.write(data.toPath(), new byte[3 * 1024 * 1024]);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			WebCommandExample.main(new String[] {text.getPath(), data.getPath()});
		} finally {
			// Restoring in finally keeps System.out intact even if main throws.
			System.setOut(out);
		}

		String[] lines = printed.toString("UTF-8").split("\n");
		assertEquals("note (text/plain; charset=UTF-8): Příliš žluťoučký kůň", lines[0]);
		assertEquals("file0 notes.txt (text/plain): 5 bytes", lines[1]);
		assertEquals("file1 data.bin (application/octet-stream): 3145728 bytes", lines[2]);
		// The 36-character pattern accepts any id, so a varying value still matches.
		assertTrue(lines[3], lines[3].matches("cz\\.quararia\\.platform\\.webcmd\\.WebCommandConvertRTException M03 "
				+ "[0-9a-f-]{36}: Expected a multipart request, got GET"));
	}
}
