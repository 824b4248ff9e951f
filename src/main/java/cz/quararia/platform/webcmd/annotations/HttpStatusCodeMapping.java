package cz.quararia.platform.webcmd.annotations;

import cz.quararia.platform.webcmd.HttpErrorStatus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HttpStatusCodeMapping
 * <p>
 * HTTP status, se kterym se odesila chyba s timto chybovym kodem (konstantou enumu).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpStatusCodeMapping {

	HttpErrorStatus value();
}
