/*
 * Tests multipart parsing on real POSTs sent by a Jersey client to an embedded Jetty. One servlet,
 * started once for the class, copies the static threshold and storage values into request
 * attributes on every request. It then checks whether the request is multipart, parses it, and
 * keeps either the result or the runtime exception in volatile statics. Each test sets threshold
 * and storage before posting and asserts on those statics after the post returns.
 */
package cz.quararia.platform.webcmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.MultiPart;
import com.sun.jersey.core.header.FormDataContentDisposition;

import cz.quararia.platform.commons.lang.UESFileHandler;
import cz.quararia.platform.commons.lang.UESFileSource;
import cz.quararia.platform.commons.lang.UESStreamSource;
import cz.quararia.platform.webcmd.example.WebCommandExample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MultipartRequest on real requests of an embedded Jetty; the servlet keeps what it parsed.
 */
public class MultipartRequestTest {

	private static Server server;
	private static WebResource resource;

	/** request attributes that the servlet sets before parsing */
	private static volatile Object threshold;
	private static volatile File storage;
	/** what the servlet saw */
	private static volatile boolean multipart;
	/**
	 * Volatile because the servlet writes these on a Jetty thread and the test thread reads them
	 * after the response arrives.
	 */
	private static volatile MultipartRequest parsed;
	private static volatile RuntimeException failure;

	/**
	 * Gives each test a fresh directory, deleted afterwards; the first test uses it as file
	 * storage so it can check what is left after cleanup.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		server = WebCommandExample.serve(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				req.setAttribute(MultipartRequest.MULTIPART_THRESHOLD_SIZE, threshold);
				req.setAttribute(MultipartRequest.MULTIPART_FILE_STORAGE, storage);
				multipart = MultipartRequest.isMultipart(req);
				// Cleared before each parse so that a result or failure from an earlier request
				// cannot satisfy a later test's assertions.
				parsed = null;
				failure = null;
				try {
					// Parsing only when isMultipart says yes leaves parsed null for other
					// requests. That lets the malformed-body test tell a failed parse (failure
					// set) from a skipped one.
					parsed = multipart ? MultipartRequest.parse(req) : null;
				} catch (RuntimeException e) {
					failure = e;
				}
			}
		});
		// getURI returns the port Jetty actually bound, because serve asks for port 0.
		resource = WebCommandExample.client().resource(server.getURI());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void partsOverTheThresholdGoToStorageUntilCleanup() throws Exception {
		// With a threshold of 100 bytes, the test expects the 10-byte part to stay in memory. The
		// 1000-byte and 2000-byte parts and the 500-character field exceed the threshold and are
		// expected under storage.
		threshold = 100;
		storage = folder.getRoot();
		byte[] small = bytes(10);
		byte[] large = bytes(1000);
		char[] longText = new char[500];
		Arrays.fill(longText, 'x');
		// Two parts share the name "large"; the assertions below expect the later one, large.bin
		// with 1000 bytes, to be the one returned.
		post(new FormDataMultiPart()
				.field("longtext", new String(longText))
				.bodyPart(file("small", "small.bin", small))
				.bodyPart(file("large", "earlier.bin", bytes(2000)))
				.bodyPart(file("large", "large.bin", large)));

		UESFileSource inMemory = ((UESFileHandler) parsed.getStreamedParameter("small")).getSource();
		assertEquals("small.bin", inMemory.getName());
		// A part kept in memory still comes back as a UESFileSource, but with no file behind it;
		// its size of 10 and its content are served from memory.
		assertNull(inMemory.getFile());
		assertEquals(10, inMemory.getSize());
		assertArrayEquals(small, read(inMemory));

		UESFileSource onDisk = ((UESFileHandler) parsed.getStreamedParameter("large")).getSource();
		assertEquals("large.bin", onDisk.getName());
		assertEquals(storage, onDisk.getFile().getParentFile());
		assertEquals(1000, onDisk.getSize());
		assertArrayEquals(large, read(onDisk));
		// The parameter type is the part's media type as sent, here octet-stream, set by the file
		// helper.
		assertEquals("application/octet-stream", parsed.getParameterType("large"));

		// a large text field is only to be had as a stream
		assertNull(parsed.getParameter("longtext"));
		UESFileSource longField = (UESFileSource) parsed.getStreamedParameter("longtext").getSource();
		// The 500 'x' characters come back as 500 ASCII bytes, one per character.
		assertEquals(new String(longText), new String(read(longField), StandardCharsets.US_ASCII));

		assertNull(parsed.getStreamedParameter("missing"));
		assertNull(parsed.getParameterType("missing"));

		// The sources keep their File objects after cleanup, which lets the test check that the
		// files behind them are gone.
		parsed.cleanup();
		assertFalse(onDisk.getFile().exists());
		assertFalse(longField.getFile().exists());
		// the earlier part under a repeated name is removed as well
		assertEquals(0, storage.list().length);
	}

	@Test
	public void thresholdOtherThanAPositiveIntegerKeepsTheDefault() throws Exception {
		// 100L is a Long, not an Integer. So a 1000-byte part, which the previous test saw go to
		// disk under a threshold of 100, is expected to stay in memory here.
		threshold = 100L;
		storage = null;
		post(new FormDataMultiPart().bodyPart(file("large", "large.bin", bytes(1000))));
		assertNull(((UESFileHandler) parsed.getStreamedParameter("large")).getSource().getFile());
	}

	@Test
	public void textIsDecodedWithThePartCharsetElseTheRequestOne() throws Exception {
		threshold = null;
		storage = null;
		// The text has characters outside ASCII, so decoding with a wrong charset would change the
		// resulting string.
		String text = "Příliš žluťoučký kůň";
		MultiPart form = new FormDataMultiPart()
				.field("latin2", text, MediaType.valueOf("text/plain; charset=ISO-8859-2"))
				.field("plain", text)
				.bodyPart(new FormDataBodyPart("unknown", text.getBytes(StandardCharsets.UTF_8),
						MediaType.valueOf("text/plain; charset=no-such-charset")));
		// The test expects the request's charset=UTF-8 to be used for parts with no usable charset
		// of their own. That covers "plain" and "unknown", whose charset name cannot be resolved
		// and whose bytes are encoded as UTF-8 to match.
		resource.type("multipart/form-data; charset=UTF-8").post(form);
		assertNull(failure);

		assertEquals(text, parsed.getParameter("latin2"));
		assertEquals(text, parsed.getParameter("plain"));
		assertEquals(text, parsed.getParameter("unknown"));
		assertEquals("text/plain; charset=ISO-8859-2", parsed.getParameterType("latin2"));
		UESStreamSource field = parsed.getStreamedParameter("latin2").getSource();
		// The stream of the latin2 field is read as UTF-8 and must equal the text, so the stream
		// serves the decoded value rather than the ISO-8859-2 bytes that were sent.
		assertEquals(text, new String(read(field), StandardCharsets.UTF_8));
	}

	@Test
	public void onlyAWellFormedMultipartRequestIsParsed() throws Exception {
		resource.type(MediaType.TEXT_PLAIN_TYPE).post("plain");
		assertFalse(multipart);
		// isMultipart accepts null and answers false.
		assertFalse(MultipartRequest.isMultipart(null));

		// The body opens a part but never closes the boundary. The test expects isMultipart to say
		// yes from the header, parse to throw, and the thrown exception to carry a cause.
		resource.type("multipart/form-data; boundary=xyz").post("--xyz\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nno closing boundary");
		assertTrue(multipart);
		assertNull(parsed);
		assertNotNull(failure.getCause());
	}

	private static void post(MultiPart form) {
		resource.type(MediaType.MULTIPART_FORM_DATA_TYPE).post(form);
		// failure is checked right after each post, so a parse error fails the test at once
		// instead of surfacing as a puzzling later assertion.
		assertNull(failure);
	}

	private static FormDataBodyPart file(String name, String fileName, byte[] data) {
		return new FormDataBodyPart(FormDataContentDisposition.name(name).fileName(fileName).build(), data,
				MediaType.APPLICATION_OCTET_STREAM_TYPE);
	}

	private static byte[] bytes(int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// The cast wraps every 256 values, giving a repeating pattern that exposes shifted or
			// truncated reads.
			data[i] = (byte) i;
		}
		return data;
	}

	private static byte[] read(UESStreamSource source) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = source.getInputStream()) {
			byte[] buffer = new byte[4096];
			// Ends when read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return out.toByteArray();
	}
}
