package cz.quararia.platform.webcmd;

import javax.ws.rs.core.Response;

/**
 * Výjimka volání WebCommandu. Uchovává HTTP status, případnou response a původní příčinu chyby.
 * <p>
 */
public final class WebCommandCallRTException extends WebCommandRTException {
	
	private final Response response;
	/**
	 * The status is stored separately. The Response-based constructor always records 500, whatever
	 * status the given response has.
	 */
	private final int status;
	/** puvodni cause */
	private final Throwable cause;	
	
	/**
	 * konstruktor pro pretazeni cause
	 * @param cause
	 * @param status
	 */
	public WebCommandCallRTException(final Throwable cause, final int status) {
		this(cause, status, null);
	}
	
	/**
	 * konstruktor pro pretazeni cause
	 * @param cause
	 * @param response
	 */
	public WebCommandCallRTException(final Throwable cause, final Response response) {
		this(cause, Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), response);
	}
	
	private WebCommandCallRTException(final Throwable cause, final int status, final Response response) {
		super();
		
		this.cause = cause;
		this.status = status;
		this.response = response;
	}
	
	public Response getResponse() {
		return this.response;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Overridden because super() receives no cause, so the stored field is the only source of the
	 * cause.
	 */
	@Override
	public Throwable getCause() {
		return this.cause;
	}	
}
