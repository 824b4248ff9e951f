package cz.quararia.platform.webcmd;

/**
 * HttpErrorStatus
 * <p>
 * Chybove HTTP statusy, na ktere se mapuji chybove kody vyjimek.
 */
public enum HttpErrorStatus {

	BAD_REQUEST(400),
	NOT_ACCEPTABLE(406),
	REQUEST_ENTITY_TOO_LARGE(413),
	INTERNAL_SERVER_ERROR(500);

	private final int statusCode;

	private HttpErrorStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return HTTP status kod
	 */
	public int getStatusCode() {
		return statusCode;
	}
}
