package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class UnknownTypeException extends ViewerException {
   public UnknownTypeException(String message) {
      super(message, null);
   }
}
