package cz.quararia.platform.commons.lang;

/**
 * UESStreamHandler
 * <p>
 * Obal nad zdrojem dat predavany dale ke zpracovani.
 * 
 * @param <T> typ zdroje
 */
public class UESStreamHandler<T extends UESStreamSource> {

	private final T source;

	public UESStreamHandler(T source) {
		this.source = source;
	}

	public T getSource() {
		return source;
	}
}
