/*
 * Defines a runtime exception and its error codes; each code returns this class as its exception
 * type, and every code except M00 is annotated with an HTTP status.
 */
package cz.quararia.platform.webcmd.jersey;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.webcmd.HttpErrorStatus;
import cz.quararia.platform.webcmd.WebCommandRTException;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

public class UESMediaTypeResponseFilterRTException extends WebCommandRTException {

  private static final long serialVersionUID = 3597816719837389358L;

  public enum E05I07 implements ErrorCode {
    M00,
    /**
     * M01 to M03 map to NOT_ACCEPTABLE, while M04 to M07 below map to INTERNAL_SERVER_ERROR.
     */
    @HttpStatusCodeMapping(HttpErrorStatus.NOT_ACCEPTABLE)
    M01,
    @HttpStatusCodeMapping(HttpErrorStatus.NOT_ACCEPTABLE)
    M02,
    @HttpStatusCodeMapping(HttpErrorStatus.NOT_ACCEPTABLE)
    M03,
    @HttpStatusCodeMapping(HttpErrorStatus.INTERNAL_SERVER_ERROR)
    M04,
    @HttpStatusCodeMapping(HttpErrorStatus.INTERNAL_SERVER_ERROR)
    M05,
    @HttpStatusCodeMapping(HttpErrorStatus.INTERNAL_SERVER_ERROR)
    M06,
    @HttpStatusCodeMapping(HttpErrorStatus.INTERNAL_SERVER_ERROR)
    M07;

    /**
     * Returns the same class for every constant, linking each code to the exception that carries
     * it.
     */
    @Override
    public Class<UESMediaTypeResponseFilterRTException> getExceptionClass() {
      return UESMediaTypeResponseFilterRTException.class;
    }
  }

  public UESMediaTypeResponseFilterRTException() {
    super();
  }

  /**
   * Only E05I07 codes are accepted here; the arguments go unchanged to the superclass.
   */
  public UESMediaTypeResponseFilterRTException(E05I07 code, String defaultMessage, Exception cause, Object... parameters){
    super(code, defaultMessage, cause, parameters);
  }

}
