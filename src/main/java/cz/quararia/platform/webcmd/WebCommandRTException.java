package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.essentials.exception.UESRuntimeException;

/**
 * WebCommandRTException
 * <p>
 * Zakladni runtime vyjimka vrstvy web command.
 */
public class WebCommandRTException extends UESRuntimeException {

	private static final long serialVersionUID = -7516230982163453851L;

	/**
	 * Deserialization constructor.
	 */
	protected WebCommandRTException() {
		super();
	}

	/**
	 * Main constructor; see {@link UESRuntimeException#UESRuntimeException(ErrorCode, String, Exception, Object...)}.
	 */
	public WebCommandRTException(ErrorCode errorCode, String traceMessage, Exception cause, Object... params) {
		super(errorCode, traceMessage, cause, params);
	}
}
