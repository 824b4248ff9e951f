package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.essentials.exception.UESSystemRTException;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

/**
 * RequestSizeExceecedRTException
 * <p>
 * Specifická runtime výjimka pro webové API.
 */
public class RequestSizeExceecedRTException extends UESSystemRTException {

	private static final long serialVersionUID = 9178535245827170237L;
	
	/**
	 *	Applicable error codes for the exception.
	 */
	public enum E05I06 implements ErrorCode {
		/**
		 * M00 is the only code and carries the REQUEST_ENTITY_TOO_LARGE mapping.
		 */
		@HttpStatusCodeMapping(HttpErrorStatus.REQUEST_ENTITY_TOO_LARGE)
		M00;
		
		/**
		 *	Returns class of the exception for the error code.
		 */
		@Override
		public Class<RequestSizeExceecedRTException> getExceptionClass() {
			return RequestSizeExceecedRTException.class;
		}
	}
	
	/**
	 * Constructor for deserialization only.
	 */
	protected RequestSizeExceecedRTException() {
		super();
	}
	
	/**
	 * Main constructor.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text which will not be localized and thus will be available only in back-end logs.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public RequestSizeExceecedRTException(E05I06 errorCode, String traceMessage, Object... params) {
		// No-cause variant. It passes null as cause to the superclass.
		super(errorCode, traceMessage, null, params);
	}
	
	/**
	 * Constructor for wrapping other exception.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text which will not be localized and thus will be available only in back-end logs.
	 * @param cause  Wrapped exception.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public RequestSizeExceecedRTException(E05I06 errorCode, String traceMessage, Exception cause, Object... params) {
		// Same parameter shape (code, String, Exception, Object[]) that the client error filter
		// looks up by reflection.
		super(errorCode, traceMessage, cause, params);
	}
	
}
