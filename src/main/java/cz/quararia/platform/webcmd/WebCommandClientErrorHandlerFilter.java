package cz.quararia.platform.webcmd;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.essentials.exception.UESRuntimeException;
import cz.quararia.platform.essentials.message.Message;
import cz.quararia.platform.essentials.reflection.ClassHelper;
import cz.quararia.platform.essentials.reflection.MethodHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 
 * WebCommandClientErrorHandlerFilter
 * <p>
 * Generic error handling filter s možností zpracování exception informací odeslaných v rámci UESErrorResponse (ten získán při hlavičce X-UES-ERROR) a
 * typu zpracovávané výjimky; k té se nastaví i potřebné chybové kódy.
 *
 */
public class WebCommandClientErrorHandlerFilter extends ClientFilter {

	@Override
	public ClientResponse handle(ClientRequest cr) throws ClientHandlerException {
		
		// vykonani akce a ziskani response
		ClientResponse resp = getNext().handle(cr);
		
		// vyhodnoceni response
		checkError(resp);
		
		return resp;
	}

	/**
	 * Only 4xx and 5xx responses are inspected. Any other response passes through untouched.
	 */
	private void checkError(ClientResponse response) {
		
		// evaluace filtru
		long status = response.getStatus();
		// aplikace se pokusi o vytezeni serverovskeho exceptionu
		if (status >= 400 && status < 600) { // klientske chyby plus chyby serveru
			// vyhodcenost UESErrorResponse -> header x-ues-error by mel entity parsovat
			if (response.getHeaders().containsKey("X-UES-ERROR")) {
				UESRuntimeException exceptionToThrow = null;
				// buffered, so that the fallback below can read the body again
				response.bufferEntity();
				try {
					// conversion request
					UESErrorResponse errorResponse = response.getEntity(UESErrorResponse.class);
					ErrorCode errorcode = createErrorCode(errorResponse);
					// The exception and error code classes are resolved by name from the server's
					// reply. If a class is missing on the client, the generic fallback below is
					// used.
					Class<?> exceptionClass = Class.forName(errorResponse.getExceptionClass());
					// konverze zpet na odpovidajici exception
					if (UESRuntimeException.class.isAssignableFrom(exceptionClass)) {
						exceptionToThrow = createUESRuntimeException(errorResponse, errorcode, (Class<UESRuntimeException>) exceptionClass);
						setExceptionAttributes(exceptionToThrow, errorResponse);
						setExceptionMessages(exceptionToThrow, errorResponse);
					} else { // exception specifikovany v servisnim kontextu neni exception v nasledovnike UESRuntimException
						// navratu je nadefinovana vyjimka, nejedna se vsak o runtime (!) exceptionu -> logovana web command rt chyba
						exceptionToThrow = new UESWCPRemoteInvocationRTException(UESWCPRemoteInvocationRTException.E05I02.M01, "Unexpected error occurred: {0}", null, errorResponse);
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					// neparsovatelne exception info, ze serveru jen odeslano obecne info
					((ByteArrayInputStream) response.getEntityInputStream()).reset();
					String errorMessage = response.getEntity(String.class);
					if (errorMessage == null || errorMessage.isEmpty()) {
						errorMessage = response.toString();
					}
					exceptionToThrow = new UESWCPRemoteInvocationRTException(UESWCPRemoteInvocationRTException.E05I02.M01, "Unexpected error occurred: {0}", null, errorMessage);
				}
				
				if (exceptionToThrow != null) {
					throw exceptionToThrow;
				}
			} else {
				// pri nenasazeni serverovskeho exceptionu dochazi k rozgenerovani java web command exceptionu
				/*
				 * Vytahujeme alespon zpravu z responsu (napriklad http 404).
				 */
				String errorMessage = response.getEntity(String.class);
				if (errorMessage == null || errorMessage.isEmpty()) {
					errorMessage = response.toString();
				}
				throw new UESWCPRemoteInvocationRTException(UESWCPRemoteInvocationRTException.E05I02.M01, "Unexpected error occurred: {0}", null, errorMessage);
			}
		}
	}
	
	private UESRuntimeException createUESRuntimeException(UESErrorResponse errorResponse, ErrorCode errorcode, Class<UESRuntimeException> exceptionClass) throws Exception {
		
		// The lookup uses exact types: the error code's runtime class, String, Exception and
		// Object[]. A class without a public constructor of that shape fails the rebuild.
		Constructor<UESRuntimeException> constructor = exceptionClass.getConstructor(errorcode.getClass(), String.class, Exception.class, Object[].class);
		// The first error message supplies the main text and parameters. A null or empty list
		// throws and leads to the generic fallback.
		List<String> parameters = errorResponse.getErrorMessages().get(0).getParameters();
		UESRuntimeException returnValue = constructor.newInstance(errorcode, 
				errorResponse.getErrorMessages().get(0).getLocalizedMessage(), 
				new UESWCPRemoteInvocationRTException(UESWCPRemoteInvocationRTException.E05I02.M00, errorResponse.toString(), null), 
				parameters != null ? parameters.toArray() : null);
		
		// The id must be a UUID string. Anything else throws and leads to the generic fallback.
		returnValue.setID(UUID.fromString(errorResponse.getId()));
		
		return returnValue;
	}

	private ErrorCode createErrorCode(UESErrorResponse errorResponse) throws Exception {
		
		// vytvoreni doplnkoveho chyboveho kodu
		ErrorCode errorcode = null;
		// Enum codes are resolved by constant name. Any other class needs a public no-arg
		// constructor.
		Class excCodeClass = Class.forName(errorResponse.getErrorCodeClass());
		if (Enum.class.isAssignableFrom(excCodeClass)) {
			// enumy se doplni dle jmena
			errorcode = (ErrorCode) Enum.valueOf(excCodeClass, errorResponse.getErrorCode());
		} else {
			// ostatni codes pres defaultni konstruktor
			errorcode = (ErrorCode) excCodeClass.newInstance();
		}
		return errorcode;
	}

	private void setExceptionAttributes(UESRuntimeException exceptionToThrow, UESErrorResponse response)
			throws Exception {
		
		if (response.getAttributes() != null) {
			for (UESErrorAttribute errorAttribute : response.getAttributes()) {
				// For example, attribute "code" maps to the setter "setCode". An empty name throws
				// and leads to the generic fallback.
				String fieldName = Character.toUpperCase(errorAttribute.getName().charAt(0)) + errorAttribute.getName().substring(1);
				// nejprve je dosazeno k wrapperum
				Method setter = MethodHelper.getMethod(
						exceptionToThrow.getClass(), "set" + fieldName,
						new Class[] {errorAttribute.getValue().getClass()});
				// pokud nenalezeny settery, vezme se k primitivum
				if (setter == null) {
					// Only Boolean, Byte, Integer, Long and Double get a primitive retry, for
					// example setX(int) after setX(Integer).
					Class<?> cls = null;
					if (errorAttribute.getValue() instanceof Boolean) {
						cls = boolean.class;
					} else if (errorAttribute.getValue() instanceof Byte) {
						cls = byte.class;
					} else if (errorAttribute.getValue() instanceof Integer) {
						cls = int.class;
					} else if (errorAttribute.getValue() instanceof Long) {
						cls = long.class;
					} else if (errorAttribute.getValue() instanceof Double) {
						cls = double.class;
					}
					setter = MethodHelper.getMethod(exceptionToThrow
							.getClass(), "set" + fieldName,
							new Class[] { cls });
				}
				// Non-public setters are skipped silently.
				if (setter != null && Modifier.isPublic(setter.getModifiers())) {
					setter.invoke(exceptionToThrow, errorAttribute.getValue());
				}
			}
		}
	}

	private void setExceptionMessages(UESRuntimeException exceptionToThrow, UESErrorResponse errorResponse) throws Exception {
		
		if (errorResponse.getErrorMessages() != null) {
			List<Message> messages = new ArrayList<Message>();
			List<UESErrorMessage> errorMessages = errorResponse.getErrorMessages();
			// Drops the first message, which already became the exception's main text. This must
			// run after createUESRuntimeException, and it changes the response's own list.
			errorMessages.remove(0);
			for (UESErrorMessage errorMessage : errorMessages) {
				ErrorCode errorCode = null;
				Class<?> errorCodeClass = ClassHelper.getClass(errorMessage.getErrorCodeClass());
				if (errorCodeClass != null &&
						ErrorCode.class.isAssignableFrom(errorCodeClass) &&
						Enum.class.isAssignableFrom(errorCodeClass)) {
					errorCode = (ErrorCode) Enum.valueOf((Class) errorCodeClass, errorMessage.getErrorCode());
				} else {
					// Non-enum or unknown code classes fall back to E05100.MNA.
					errorCode = UESRuntimeException.E05100.MNA;
				}
				List<String> parameters = errorMessage.getParameters();
				messages.add(Message.getInstance(errorCode, errorMessage.getLocalizedMessage(), 
								parameters != null ? parameters.toArray() : null));
			}
			exceptionToThrow.addMessages(messages.toArray(new Message[0]));
		}
	}
	
}
