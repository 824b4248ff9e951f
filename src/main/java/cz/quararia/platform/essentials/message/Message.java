package cz.quararia.platform.essentials.message;

/**
 * Message
 * <p>
 * Zprava s kodem, textem a parametry textu.
 */
public class Message {

	private final MessageCode code;
	private final String text;
	private final Object[] parameters;

	private Message(MessageCode code, String text, Object[] parameters) {
		this.code = code;
		this.text = text;
		this.parameters = parameters;
	}

	/**
	 * Vytvori zpravu.
	 * 
	 * @param code kod zpravy
	 * @param text text zpravy se {0} parametry
	 * @param params parametry textu
	 * @return nova zprava
	 */
	public static Message getInstance(MessageCode code, String text, Object... params) {
		return new Message(code, text, params);
	}

	public MessageCode getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
