package solsavo.viewer.jgrdi;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Where an expression is valid (the frame, method, class ... it was taken in).
 */
public interface Scope {
   public String getId();

   /**
    * Whether a context in the given scope is inside this one, as far as the test looks.
    */
   public boolean includes(Scope scope, Test test);

   public List getTextDescription();

   public void toXML(Document document, Element element);

   /**
    * How closely a scope must match to include another one.
    */
   public static class Test {
      private static Test defaultTest;
      private String label;
      private String xmlLabel;

      public Test(String label, String xmlLabel, boolean isDefault) {
         this.label = label;
         this.xmlLabel = xmlLabel;
         if (isDefault)
            defaultTest = this;
      }

      public static Test getDefault() {
         return defaultTest;
      }

      public boolean isDefault() {
         return this == defaultTest;
      }

      public String getLabel() {
         return label;
      }

      public String getXMLLabel() {
         return xmlLabel;
      }
   }

   /**
    * A method a scope names.
    */
   public interface MethodData {
      public String getDeclaringType();
      public String getName();
      public String getDescription();
   }
}
