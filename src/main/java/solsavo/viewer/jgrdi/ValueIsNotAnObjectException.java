package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class ValueIsNotAnObjectException extends ViewerException {
   public ValueIsNotAnObjectException(String message) {
      super(message, null);
   }
}
