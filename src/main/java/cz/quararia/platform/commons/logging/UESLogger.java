package cz.quararia.platform.commons.logging;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * UESLogger
 * <p>
 * Logger platformy; zpravy maji {0}-style parametry.
 */
public class UESLogger {

	private final Logger logger;

	UESLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Zaloguje chybu.
	 * 
	 * @param pattern text zpravy s {0}-style parametry
	 * @param t pricina
	 * @param params parametry zpravy
	 */
	public void error(String pattern, Throwable t, Object... params) {
		logger.log(Level.SEVERE, MessageFormat.format(pattern, params), t);
	}
}
