package cz.quararia.platform.commons.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UESStreamSource
 * <p>
 * Zdroj dat, ktery lze cist (a pripadne zapsat) jako stream.
 */
public abstract class UESStreamSource {

	/**
	 * @return novy stream pro cteni dat; zavira volajici
	 */
	public abstract InputStream getInputStream() throws IOException;

	/**
	 * @return novy stream pro zapis dat nebo {@code null}, pokud zdroj zapis nepodporuje
	 */
	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * @return typ obsahu nebo {@code null}
	 */
	public abstract String getContentType();

	/**
	 * @return jmeno zdroje nebo {@code null}
	 */
	public abstract String getName();
}
