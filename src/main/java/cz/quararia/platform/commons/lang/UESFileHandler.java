package cz.quararia.platform.commons.lang;

/**
 * UESFileHandler
 * <p>
 * Obal nad souborovym zdrojem dat.
 */
public class UESFileHandler extends UESStreamHandler<UESFileSource> {

	public UESFileHandler(UESFileSource source) {
		super(source);
	}
}
