/*
 * Parses what follows a base expression, choosing a branch by the type of the next token. Most
 * branches collect child nodes into a LazyListNode that spans from the base start to the current
 * token end. One branch returns a function node instead. An unknown token reports an error over
 * its span and throws CompileException.
 */
package unnamed;

import java.util.ArrayList;

class ImportDeclarationParser extends InfixParserBase {
   private static String text = ImportDeclarationParser.xorDecode(ImportDeclarationParser.xorChars(""));

   public ImportDeclarationParser(int id, boolean rightAssoc) {
      super(id, rightAssoc);
   }

   public SyntaxNode parse(ScriptParser parser, SyntaxNode base, TextRange range) throws CompileException {
      ArrayList items = new ArrayList();
      boolean hasArguments = false;
      switch(parser.peek(0).type) {
      // This branch does not advance first, so parseExplicitGenericInvocation starts on the
      // current token.
      case 60:
         items.addAll(parser.parseExplicitGenericInvocation());
         break;
      case 288:
         parser.advance();
         if(parser.peek(0).type == 60) {
            parser.parseTypeArguments();
         }

         // Returns directly, skipping the LazyListNode wrapper; the function node starts where
         // base starts.
         return parser.parseFunction(base.getStart());
      case 297:
         parser.advance();
         items.addAll(parser.parseSuperSuffix());
         break;
      case 300:
         parser.advance();
         break;
      case 308:
         parser.advance();
         // Arguments are optional here, and hasArguments records whether they were present: token
         // 308 with no following 40 yields an empty list and false.
         if(parser.peek(0).type == 40) {
            items.addAll(parser.parseArguments());
            hasArguments = true;
         }
         break;
      default:
         parser.tokenizer.reportRangeError(text, parser.peek(0).start, parser.peek(0).end);
         throw new CompileException(parser.tokenizer.getErrorMessage());
      }

      return new LazyListNode(base.getStart(), base, items, parser.currentToken.end, hasArguments);
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ 20)} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 104;
            break;
         case 3:
            key = 97;
            break;
         default:
            key = 20;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
