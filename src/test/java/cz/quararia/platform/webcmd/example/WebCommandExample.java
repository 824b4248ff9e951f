/*
 * Starts the embedded server and posts a multipart form with a UTF-8 note and one file part per
 * argument, then prints the server's text reply. It then sends a GET, which the servlet turns into
 * an error reply, and prints the exception the client rebuilds from it. serve and client are
 * public so the tests reuse the same server setup and filtered client. The servlet parses each
 * upload and cleans it up in a finally block once the reply is written.
 */
package cz.quararia.platform.webcmd.example;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.file.FileDataBodyPart;

import cz.quararia.platform.commons.lang.UESFileSource;
import cz.quararia.platform.commons.lang.UESStreamHandler;
import cz.quararia.platform.essentials.exception.UESRuntimeException;
import cz.quararia.platform.webcmd.MultipartRequest;
import cz.quararia.platform.webcmd.UESErrorMessage;
import cz.quararia.platform.webcmd.UESErrorResponse;
import cz.quararia.platform.webcmd.WebCommandClientErrorHandlerFilter;
import cz.quararia.platform.webcmd.WebCommandConvertRTException;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * WebCommandExample
 * <p>
 * The library's two halves on 127.0.0.1. The example plays the servlet container (embedded Jetty) and the
 * web-command server: its servlet reads uploads with {@link MultipartRequest} and answers any other request with an
 * X-UES-ERROR reply. The client is a Jersey 1 client with {@link WebCommandClientErrorHandlerFilter}, which rebuilds
 * that reply as the server's exception.
 * <p>
 * Run: {@code mvn -q test-compile exec:java -Dexec.args="FILE FILE"}
 */
public class WebCommandExample {

	public static void main(String[] args) throws Exception {
		// Stopped in the finally block so a failing request never leaves Jetty running.
		Server server = serve(new ExampleServlet());
		try {
			WebResource resource = client().resource(server.getURI());

			FormDataMultiPart form = new FormDataMultiPart();
			form.field("note", "Příliš žluťoučký kůň", MediaType.valueOf("text/plain; charset=UTF-8"));
			for (int i = 0; i < args.length; i++) {
				// Parts are named file0, file1 and so on, the names the servlet walks until one is
				// missing.
				form.bodyPart(new FileDataBodyPart("file" + i, new File(args[i])));
			}
			System.out.print(resource.type(MediaType.MULTIPART_FORM_DATA_TYPE).post(String.class, form));

			try {
				// A GET is not multipart, so the servlet answers with an error reply and the
				// filter raises it here as a UESRuntimeException.
				resource.get(String.class);
			} catch (UESRuntimeException e) {
				System.out.println(e.getClass().getName() + " " + e.getErrorCode() + " " + e.getID() + ": " + e.getMessage());
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts the servlet in an embedded Jetty on 127.0.0.1, on a free port.
	 */
	public static Server serve(HttpServlet servlet) throws Exception {
		// Port 0 lets the system choose a free port; getURI later reports the chosen one.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(servlet), "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	/**
	 * Jersey client with the error filter and JSON POJO mapping.
	 */
	public static Client client() {
		ClientConfig config = new DefaultClientConfig();
		// Turns on Jersey's mapping of JSON to and from plain beans.
		config.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, Boolean.TRUE);
		Client client = Client.create(config);
		// Added to the client, so resources made from it pass their responses through the filter.
		client.addFilter(new WebCommandClientErrorHandlerFilter());
		return client;
	}

	/**
	 * The web-command server's part.
	 */
	private static class ExampleServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			if (!MultipartRequest.isMultipart(req)) {
				sendError(resp, new WebCommandConvertRTException(WebCommandConvertRTException.E05I00.M03,
						"Expected a multipart request, got {0}", null, req.getMethod()));
				// Returns right after the error reply so a non-multipart request is never parsed.
				return;
			}
			// Parsed before the try, so if parse throws there is nothing to clean up.
			MultipartRequest multipart = MultipartRequest.parse(req);
			try {
				resp.setContentType("text/plain; charset=UTF-8");
				PrintWriter out = resp.getWriter();
				out.println("note (" + multipart.getParameterType("note") + "): " + multipart.getParameter("note"));
				UESStreamHandler<?> file;
				// Stops at the first index with no streamed parameter, so a gap in the numbering
				// ends the listing early.
				for (int i = 0; (file = multipart.getStreamedParameter("file" + i)) != null; i++) {
					// The cast relies on file parts being backed by file sources, which the
					// multipart test shows for both in-memory and stored parts.
					UESFileSource source = (UESFileSource) file.getSource();
					out.println("file" + i + " " + source.getName() + " (" + multipart.getParameterType("file" + i) + "): "
							+ source.getSize() + " bytes");
				}
			} finally {
				// Runs even when writing the reply fails, so stored part files are still removed.
				multipart.cleanup();
			}
		}

		/**
		 * Sends the exception as a JSON UESErrorResponse, with the HTTP status mapped to its code.
		 */
		private void sendError(HttpServletResponse resp, UESRuntimeException e) throws IOException {
			// The error code must be an enum constant; its annotation is read from the public
			// field of the same name that declares it.
			Enum<?> code = (Enum<?>) e.getErrorCode();
			HttpStatusCodeMapping mapping;
			try {
				// The constant must carry HttpStatusCodeMapping, because mapping.value() is read
				// below.
				mapping = code.getDeclaringClass().getField(code.name()).getAnnotation(HttpStatusCodeMapping.class);
			} catch (NoSuchFieldException ex) {
				// Each enum constant is declared as a field of its own name, so this branch is not
				// expected to run.
				throw new IllegalStateException(ex);
			}
			UESErrorMessage message = new UESErrorMessage();
			message.setErrorCodeClass(code.getDeclaringClass().getName());
			message.setErrorCode(code.name());
			// The message is already formatted, with the request method filling {0} (a GET gives
			// "Expected a multipart request, got GET"), so no parameters are sent.
			message.setLocalizedMessage(e.getMessage());
			UESErrorResponse error = new UESErrorResponse();
			error.setId(e.getID().toString());
			error.setExceptionClass(e.getClass().getName());
			error.setErrorCodeClass(message.getErrorCodeClass());
			error.setErrorCode(code.name());
			// A single message holding the main text; no attributes are sent.
			error.setErrorMessages(Collections.singletonList(message));

			// Status, header and content type are set before the body is written, since headers
			// cannot change once the response is committed.
			resp.setStatus(mapping.value().getStatusCode());
			resp.setHeader("X-UES-ERROR", "true");
			resp.setContentType("application/json");
			// Jackson writes the bean's getter properties as JSON, the shape the client filter
			// reads back.
			new ObjectMapper().writeValue(resp.getOutputStream(), error);
		}
	}
}
