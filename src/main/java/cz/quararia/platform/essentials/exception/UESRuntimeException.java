package cz.quararia.platform.essentials.exception;

import cz.quararia.platform.essentials.message.Message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * UESRuntimeException
 * <p>
 * Zakladni runtime vyjimka platformy s chybovym kodem, UUID identifikatorem a doplnkovymi zpravami.
 */
public class UESRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2618113716318212154L;

	/**
	 *	Obecne chybove kody.
	 */
	public enum E05100 implements ErrorCode {
		/** Zprava bez vlastniho kodu. */
		MNA;

		@Override
		public Class<UESRuntimeException> getExceptionClass() {
			return UESRuntimeException.class;
		}
	}

	private ErrorCode errorCode;
	private UUID id = UUID.randomUUID();
	private final List<Message> messages = new ArrayList<Message>();

	/**
	 * Constructor for deserialization only.
	 */
	protected UESRuntimeException() {
		super();
	}

	/**
	 * Main constructor.
	 * 
	 * @param errorCode  Error code.
	 * @param traceMessage  Message text with {0}-style parameters; it is not localized.
	 * @param cause  Wrapped exception, or {@code null}.
	 * @param params  Trace message parameters substituted into the traceMessage.
	 */
	public UESRuntimeException(ErrorCode errorCode, String traceMessage, Exception cause, Object... params) {
		super(traceMessage != null ? MessageFormat.format(traceMessage, params) : null, cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public UUID getID() {
		return id;
	}

	/**
	 * Nastavi identifikator, napriklad ten, ktery poslal server.
	 */
	public void setID(UUID id) {
		this.id = id;
	}

	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * Prida doplnkove zpravy vyjimky.
	 */
	public void addMessages(Message... messages) {
		this.messages.addAll(Arrays.asList(messages));
	}
}
