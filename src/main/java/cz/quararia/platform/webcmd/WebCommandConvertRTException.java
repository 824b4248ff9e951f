package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

/**
 * WebCommandConvertRTException
 * <p>
 * Specifická runtime výjimka, která značí, že nastala chyba při převodu z či na specifický parametr při zpracování, jako typický
 * příklad lze uvést selhání JSON serializace při provedení metody.
 * <p>
 */
public final class WebCommandConvertRTException extends WebCommandRTException {
	
	private static final long serialVersionUID = 6643528728202772196L;

	/**
	 *	Applicable error codes for the exception.
	 */
	public enum E05I00 implements ErrorCode {
		
		/** Occurred error with cause exception. */
		M00,
		/** Occurred error without cause exception. */
		M01,
		M02,
		/**
		 * Only M03 carries a status mapping.
		 */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M03;
		
		/**
		 *	Returns class of the exception for the error code.
		 */
		@Override
		public Class<WebCommandConvertRTException> getExceptionClass() {
			return WebCommandConvertRTException.class;
		}
	}
	
	/**
	 * Deserialization constructor.
	 */
	protected WebCommandConvertRTException() {
		super();
	}
	
	/**
	 * Main constructor.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text which will not be localized and thus will be available 
	 * only in back-end logs.
	 * @param cause  Original error which should be wrapped.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public WebCommandConvertRTException(E05I00 errorCode, String traceMessage, Exception cause, Object... params) {
		// The client error filter finds this constructor by reflection using exactly this
		// parameter shape.
		super(errorCode, traceMessage, cause, params);
	}
	
}
