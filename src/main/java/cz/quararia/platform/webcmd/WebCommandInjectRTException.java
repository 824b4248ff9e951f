package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;

/**
 * WebCommandInjectRTException
 * <p>
 * Specifická runtime výjimka této vrstvy, která značí, že nastala chyba při pokusu o injekci parametru při zpracování.
 * <p>
 */
public final class WebCommandInjectRTException extends WebCommandRTException {

	/**
	 *	Applicable error codes for the exception.
	 */
	public enum E05I01 implements ErrorCode {
		
		/**
		 * M00, M02 and M03 are undocumented, and no code in this enum carries a status mapping.
		 */
		M00,
		/** Occurred error. */
		M01,
		M02,
		M03;
		
		/**
		 *	Returns class of the exception for the error code.
		 */
		@Override
		public Class<WebCommandInjectRTException> getExceptionClass() {
			return WebCommandInjectRTException.class;
		}
	}
	
	/**
	 * Deserialization constructor.
	 */
	protected WebCommandInjectRTException() {
		super();
	}
	
	/**
	 * Main constructor.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text which will not be localized and thus will be available only in back-end logs.
	 * @param cause  Original error which should be wrapped.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public WebCommandInjectRTException(E05I01 errorCode, String traceMessage, Exception cause, Object... params) {
		// Keep this public signature unchanged, because the client error filter looks it up by
		// reflection to rebuild the exception.
		super(errorCode, traceMessage, cause, params);
	}
	
}
