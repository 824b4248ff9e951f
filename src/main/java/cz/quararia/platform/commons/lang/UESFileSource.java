package cz.quararia.platform.commons.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UESFileSource
 * <p>
 * Zdroj dat ulozenych v souboru.
 */
public class UESFileSource extends UESStreamSource {

	private final File file;
	private final String name;

	/**
	 * @param file soubor; jmeno zdroje je jmeno souboru
	 */
	public UESFileSource(File file) {
		this(file, file.getName());
	}

	/**
	 * @param file soubor
	 * @param name jmeno zdroje
	 */
	public UESFileSource(File file, String name) {
		this.file = file;
		this.name = name;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(file);
	}

	/**
	 * @return {@code null}, typ obsahu souboru neni znam
	 */
	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	/**
	 * @return velikost dat v bajtech
	 */
	public long getSize() {
		return file.length();
	}
}
