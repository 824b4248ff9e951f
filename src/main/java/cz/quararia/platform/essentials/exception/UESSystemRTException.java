package cz.quararia.platform.essentials.exception;

/**
 * UESSystemRTException
 * <p>
 * Systemova runtime vyjimka platformy.
 */
public class UESSystemRTException extends UESRuntimeException {

	private static final long serialVersionUID = 4371826512994120370L;

	/**
	 * Constructor for deserialization only.
	 */
	protected UESSystemRTException() {
		super();
	}

	/**
	 * Main constructor; see {@link UESRuntimeException#UESRuntimeException(ErrorCode, String, Exception, Object...)}.
	 */
	public UESSystemRTException(ErrorCode errorCode, String traceMessage, Exception cause, Object... params) {
		super(errorCode, traceMessage, cause, params);
	}
}
