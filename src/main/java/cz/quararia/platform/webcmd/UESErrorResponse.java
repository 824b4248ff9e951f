/*
 * Bean for the JSON body of an error reply. The example server fills it from an exception and
 * writes it with Jackson, and the client reads it back by property name. The id carries the
 * exception's UUID as text, the two class fields name the exception class and its code enum, and
 * errorCode is the name of the enum constant.
 */
package cz.quararia.platform.webcmd;

import java.util.List;

/**
 * UESErrorResponse
 * <p>
 * Popis vyjimky serveru, posilany jako JSON telo odpovedi s hlavickou X-UES-ERROR.
 */
public class UESErrorResponse {

	private String id;
	private String exceptionClass;
	private String errorCodeClass;
	private String errorCode;
	/**
	 * The example server puts a single entry here. The filter test expects only the entries after
	 * the first to become the rebuilt exception's added messages, so three entries give two.
	 */
	private List<UESErrorMessage> errorMessages;
	private List<UESErrorAttribute> attributes;

	/** UUID vyjimky jako text */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExceptionClass() {
		return exceptionClass;
	}

	public void setExceptionClass(String exceptionClass) {
		this.exceptionClass = exceptionClass;
	}

	public String getErrorCodeClass() {
		return errorCodeClass;
	}

	public void setErrorCodeClass(String errorCodeClass) {
		this.errorCodeClass = errorCodeClass;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/** Prvni zprava je hlavni text vyjimky. */
	public List<UESErrorMessage> getErrorMessages() {
		return errorMessages;
	}

	public void setErrorMessages(List<UESErrorMessage> errorMessages) {
		this.errorMessages = errorMessages;
	}

	public List<UESErrorAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<UESErrorAttribute> attributes) {
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		return "UESErrorResponse[" + exceptionClass + ", " + errorCodeClass + "." + errorCode + ", id=" + id + "]";
	}
}
