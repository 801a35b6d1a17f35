package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class NoConversionException extends ViewerException {
   public NoConversionException(String message) {
      super(message, null);
   }
}
