package cz.quararia.platform.essentials.exception;

import cz.quararia.platform.essentials.message.MessageCode;

/**
 * ErrorCode
 * <p>
 * Chybovy kod vyjimky; zna tridu vyjimky, ke ktere patri.
 */
public interface ErrorCode extends MessageCode {

	/**
	 * @return trida vyjimky pro tento chybovy kod
	 */
	Class<? extends UESRuntimeException> getExceptionClass();
}
