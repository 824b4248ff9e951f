/*
 * Tests the client error filter by pointing a Jersey client at an embedded Jetty servlet that
 * replies with whatever status, X-UES-ERROR header and body the volatile statics hold. Each test
 * sets those through reply before requesting, and call returns the exception the filter raises out
 * of the request. The cases cover a full rebuild of a server exception, replies that fall back to
 * a remote-invocation exception, and a success reply that passes through.
 */
package cz.quararia.platform.webcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sun.jersey.api.client.WebResource;

import cz.quararia.platform.essentials.exception.UESRuntimeException;
import cz.quararia.platform.webcmd.WebCommandConvertRTException.E05I00;
import cz.quararia.platform.webcmd.example.WebCommandExample;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The filter on a Jersey client against a loopback server that answers with what each test sets.
 */
public class WebCommandClientErrorHandlerFilterTest {

	private static Server server;
	private static WebResource resource;

	private static volatile int status;
	private static volatile boolean uesError;
	private static volatile String body;

	/** An exception of the server's with attributes that the client sets back. */
	public static class AttributedException extends WebCommandRTException {

		private static final long serialVersionUID = 1L;
		/**
		 * The test expects the filter to set these from the reply's attributes by name through the
		 * setters; the test reads the fields directly because there are no getters.
		 */
		private int count;
		private String label;

		public AttributedException(E05I00 errorCode, String traceMessage, Exception cause, Object... params) {
			super(errorCode, traceMessage, cause, params);
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		server = WebCommandExample.serve(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.setStatus(status);
				if (uesError) {
					resp.setHeader("X-UES-ERROR", "true");
				}
				// Only error replies are JSON; the others are plain text, as for a request the
				// server did not expect.
				resp.setContentType(uesError ? "application/json" : "text/plain");
				resp.getWriter().write(body);
			}
		});
		resource = WebCommandExample.client().resource(server.getURI());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void rebuildsTheServerExceptionWithItsIdAttributesAndMessages() {
		UUID id = UUID.randomUUID();
		String codeClass = E05I00.class.getName();
		// The reply carries three messages: the first with code M03 and a parameter, the second
		// with known code M01, and the third with a code class that cannot be loaded.
		reply(400, true, "{\"id\":\"" + id + "\",\"exceptionClass\":\"" + AttributedException.class.getName()
				+ "\",\"errorCodeClass\":\"" + codeClass + "\",\"errorCode\":\"M03\",\"errorMessages\":["
				+ "{\"errorCodeClass\":\"" + codeClass + "\",\"errorCode\":\"M03\",\"localizedMessage\":\"Cannot convert {0}\",\"parameters\":[\"price\"]},"
				+ "{\"errorCodeClass\":\"" + codeClass + "\",\"errorCode\":\"M01\",\"localizedMessage\":\"second\"},"
				+ "{\"errorCodeClass\":\"no.such.Code\",\"errorCode\":\"X\",\"localizedMessage\":\"third\"}],"
				+ "\"attributes\":[{\"name\":\"count\",\"value\":7},{\"name\":\"label\",\"value\":\"big\"}]}");

		AttributedException e = (AttributedException) call();
		assertSame(E05I00.M03, e.getErrorCode());
		assertEquals(id, e.getID());
		// The main text comes from the first message, with "price" filling {0}.
		assertEquals("Cannot convert price", e.getMessage());
		// The rebuilt exception gets a remote-invocation exception with code E05I02.M00 as its
		// cause.
		assertSame(UESWCPRemoteInvocationRTException.E05I02.M00, ((UESRuntimeException) e.getCause()).getErrorCode());
		// The attribute 7 arrives as a JSON number and still reaches the int setter.
		assertEquals(7, e.count);
		assertEquals("big", e.label);
		// Only the second and third messages are added. The third's class no.such.Code cannot be
		// loaded, so its code falls back to MNA.
		assertEquals(2, e.getMessages().size());
		assertSame(E05I00.M01, e.getMessages().get(0).getCode());
		assertEquals("second", e.getMessages().get(0).getText());
		assertSame(UESRuntimeException.E05100.MNA, e.getMessages().get(1).getCode());
	}

	@Test
	public void errorsThatCannotBeRebuiltBecomeRemoteInvocationExceptions() {
		// A body that is not JSON cannot be read as an error response, so the filter is expected
		// to fall back, keeping the raw body in the message.
		reply(400, true, "not json");
		assertRemoteInvocation("not json");

		// The JSON is valid but names java.lang.String as the exception class, which is not a
		// platform exception; the test expects the fallback message to name that class.
		reply(500, true, "{\"id\":\"" + UUID.randomUUID() + "\",\"exceptionClass\":\"java.lang.String\","
				+ "\"errorCodeClass\":\"" + E05I00.class.getName() + "\",\"errorCode\":\"M00\"}");
		assertRemoteInvocation("java.lang.String");

		// Without the X-UES-ERROR header a 404 is not rebuilt, yet it still raises the fallback
		// exception with the body text.
		reply(404, false, "no such command");
		assertRemoteInvocation("no such command");
	}

	@Test
	public void successfulRepliesPassThrough() {
		reply(200, false, "done");
		assertEquals("done", resource.get(String.class));
	}

	private static void reply(int replyStatus, boolean withHeader, String replyBody) {
		status = replyStatus;
		uesError = withHeader;
		body = replyBody;
	}

	/**
	 * Returns the exception a failed request raises; fail stops the test when none comes, so the
	 * return after it is never reached.
	 */
	private static UESRuntimeException call() {
		try {
			resource.get(String.class);
		} catch (UESRuntimeException e) {
			return e;
		}
		fail("no exception");
		return null;
	}

	private static void assertRemoteInvocation(String text) {
		UESRuntimeException e = call();
		assertSame(UESWCPRemoteInvocationRTException.E05I02.M01, e.getErrorCode());
		// Fallback messages begin with a fixed prefix and contain the reply detail, such as the
		// body or the rejected class name.
		if (!e.getMessage().startsWith("Unexpected error occurred: ") || !e.getMessage().contains(text)) {
			fail(e.getMessage());
		}
	}
}
