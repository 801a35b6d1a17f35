package unnamed;

import java.nio.charset.Charset;

/**
* Charset setting for the Objective-C language.
*/
public class ObjectiveCCharset extends LanguageCharset {


   //-------------------------------------------------------------------------
   public ObjectiveCCharset(Charset charset) {
      super(SourceLanguage.OBJC, charset);    
    
   }


} // end class ObjectiveCCharset
