package cz.quararia.platform.webcmd;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

/**
 * UESHttpHeadersRTException
 * <p>
 * Specifická runtime výjimka, související se zpracováním HTTP hlaviček při komunikaci.
 *
 */
public class UESHttpHeadersRTException extends WebCommandRTException {

	private static final long serialVersionUID = 3597816719837389358L;
	
	/**
	 *	Applicable error codes for the exception.
	 */
	public enum E05I04 implements ErrorCode {
		/**
		 * M00 has no HttpStatusCodeMapping, unlike M01 to M07, so it sets no explicit HTTP status
		 * here.
		 */
		M00,
		/** No appropriate writer found */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M01,
		/** No appropriate reader found */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M02,
		/** No appropriate output found */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M03,
		/** Could not provide output representation */
		@HttpStatusCodeMapping(HttpErrorStatus.NOT_ACCEPTABLE) M04,
		/** Invalid method&URL match */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M05,
		/** Unsupported HTTP method */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M06,
		/** Invalid UES Client credentials */
		@HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST) M07;
		
		/**
		 *	Returns class of the exception for the error code.
		 */
		@Override
		public Class<UESHttpHeadersRTException> getExceptionClass() {
			return UESHttpHeadersRTException.class;
		}
	}
	
	/**
	 * Constructor for deserialization only.
	 */
	public UESHttpHeadersRTException() {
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
	public UESHttpHeadersRTException(E05I04 errorCode, String traceMessage, Exception cause, Object... params) {
		// This is the only usable constructor, so pass null when there is no cause. Keep the
		// parameter list public and unchanged, because the client error filter finds it by
		// reflection as (code enum class, String, Exception, Object[]).
		super(errorCode, traceMessage, cause, params);
	}
	
}
