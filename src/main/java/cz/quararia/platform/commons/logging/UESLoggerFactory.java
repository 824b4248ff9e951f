package cz.quararia.platform.commons.logging;

import java.util.logging.Logger;

/**
 * UESLoggerFactory
 * <p>
 * Vytvari {@link UESLogger} nad {@code java.util.logging}.
 */
public final class UESLoggerFactory {

	private UESLoggerFactory() {
	}

	/**
	 * @param cls trida, pro kterou se loguje
	 * @return logger pojmenovany dle tridy
	 */
	public static UESLogger getLogger(Class<?> cls) {
		return new UESLogger(Logger.getLogger(cls.getName()));
	}
}
