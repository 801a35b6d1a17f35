package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
* Handles the association between different access levels and their colors.
*/   
public final class DeclarationColors {
   private static Map colors = new HashMap();
   
   static {
      colors.put(AccessLevel.SUPER, Color.orange);
      colors.put(AccessLevel.CLASS, Color.green);
      colors.put(AccessLevel.SUB, Color.yellow);
      colors.put(AccessLevel.INTERFACE, Color.cyan);
      colors.put(AccessLevel.SUB_INTERFACE, new Color(180, 255, 255));
      colors.put(AccessLevel.IMPLEMENTATION, Color.magenta);
      colors.put(AccessLevel.NONE, new Color(220, 220, 220));
      colors.put(AccessLevel.NOT_APPLICABLE, Color.blue);
      colors.put(AccessLevel.MARKER, Color.white);
   }
   
   private DeclarationColors() {  // prevent instantiations
   }
   
   
   //-------------------------------------------------------------------------
   /**
   * Returns the color for the given access level or null if no color has
   * been set up for that level.
   */
   public static Color colorFor(AccessLevel access) {
      return (Color) colors.get(access);
   }
   

}
