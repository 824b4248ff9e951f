/*
 * Defines a runtime exception and the error codes that identify it; each code points back to this
 * class, and all but M00 carry an annotation giving an HTTP status: BAD_REQUEST for four codes and
 * INTERNAL_SERVER_ERROR for M03.
 */
package cz.quararia.platform.webcmd.jersey;

import cz.quararia.platform.essentials.exception.ErrorCode;
import cz.quararia.platform.webcmd.HttpErrorStatus;
import cz.quararia.platform.webcmd.WebCommandRTException;
import cz.quararia.platform.webcmd.annotations.HttpStatusCodeMapping;

public class UESGZIPContentEncodingFilterException extends WebCommandRTException {

  private static final long serialVersionUID = 8120876269390703756L;

  public enum E05I03 implements ErrorCode {
    M00,
    @HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST)
    M01,
    @HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST)
    M02,
    @HttpStatusCodeMapping(HttpErrorStatus.INTERNAL_SERVER_ERROR)
    M03,
    @HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST)
    M04,
    @HttpStatusCodeMapping(HttpErrorStatus.BAD_REQUEST)
    M05;

    @Override
    public Class<UESGZIPContentEncodingFilterException> getExceptionClass() {
      return UESGZIPContentEncodingFilterException.class;
    }
  }

  public UESGZIPContentEncodingFilterException() {
    super();
  }

  /**
   * Typing the code as E05I03 keeps codes from other exceptions out; all four arguments pass
   * unchanged to the superclass.
   */
  public UESGZIPContentEncodingFilterException(E05I03 code, String defaultMessage, Exception cause, Object... parameters){
    super(code, defaultMessage, cause, parameters);
  }

}
