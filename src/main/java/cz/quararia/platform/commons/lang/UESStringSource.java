package cz.quararia.platform.commons.lang;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * UESStringSource
 * <p>
 * Zdroj dat z textove hodnoty; cte se v UTF-8 a zapsat ho nelze.
 */
public class UESStringSource extends UESStreamSource {

	private final String value;
	private final String contentType;

	/**
	 * @param value textova hodnota
	 * @param contentType typ obsahu nebo {@code null}
	 */
	public UESStringSource(String value, String contentType) {
		this.value = value;
		this.contentType = contentType;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public OutputStream getOutputStream() {
		return null;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getName() {
		return null;
	}
}
