package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;

/**
 * The client error filter throws this with M01 when a remote error cannot be rebuilt as its own
 * type. M00 serves as the cause that carries the serialized error response.
 */
public class UESWCPRemoteInvocationRTException extends WebCommandRTException {
	
	private static final long serialVersionUID = -3713091698162803515L;

	/**
	 *	Applicable error codes for the exception.
	 */
	public enum E05I02 implements ErrorCode {
		
		/** occurred error; cause exception */
		M00,
		/** occurred error; no cause exception */
		M01;
		
		/**
		 *	Returns class of the exception for the error code.
		 */
		@Override
		public Class<UESWCPRemoteInvocationRTException> getExceptionClass() {
			return UESWCPRemoteInvocationRTException.class;
		}
	}
	
	protected UESWCPRemoteInvocationRTException() {
		super();
	}
	
	/**
	 * Main constructor.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text which will not be localized and thus will be available only in back-end logs.
	 * @param cause  Wrapped exception.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public UESWCPRemoteInvocationRTException(E05I02 errorCode, String traceMessage, Exception cause, Object... params) {
		// Public signature that the client filter's reflective lookup relies on.
		super(errorCode, traceMessage, cause, params);
	}
	
}
