package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class WrongStateException extends ViewerException {
   public WrongStateException(String message) {
      super(message, null);
   }
}
