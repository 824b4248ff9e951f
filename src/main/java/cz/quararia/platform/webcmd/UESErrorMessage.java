/*
 * Bean for one message of an error reply, mapped to and from JSON by its properties: the code
 * enum's class name and constant name, the message text and the text's parameters.
 */
package cz.quararia.platform.webcmd;

import java.util.List;

/**
 * UESErrorMessage
 * <p>
 * Zprava vyjimky v {@link UESErrorResponse}.
 */
public class UESErrorMessage {

	private String errorCodeClass;
	private String errorCode;
	private String localizedMessage;
	/**
	 * The filter test expects these to fill the text's {0}-style slots, so "Cannot convert {0}"
	 * with "price" becomes "Cannot convert price".
	 */
	private List<String> parameters;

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

	public String getLocalizedMessage() {
		return localizedMessage;
	}

	public void setLocalizedMessage(String localizedMessage) {
		this.localizedMessage = localizedMessage;
	}

	public List<String> getParameters() {
		return parameters;
	}

	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}
}
