/*
 * A parsed unit node that drives a Canvas over its parts in a fixed order. The header and row
 * lists are painted together first, then the optional package node, then each import node, then
 * each item. Both element lists must be non-null.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class CompilationUnitNode implements NodeVisitable {
   private List headers;
   private List rows;
   private PackageDeclarationNode footer;
   private List children;
   private List items;

   public CompilationUnitNode(List headers, List rows, PackageDeclarationNode footer, List children, List items) {
      this.headers = headers;
      this.rows = rows;
      this.footer = footer;
      this.children = children;
      this.items = items;
   }

   public void accept(Canvas canvas) {
      canvas.paintLists(this.headers, this.rows);

      if (this.footer != null)
         this.footer.accept(canvas);

      for (Iterator i = this.children.iterator(); i.hasNext();)
         ((ImportDeclarationNode)i.next()).accept(canvas);

      for (Iterator i = this.items.iterator(); i.hasNext();)
         ((CompositeVisitor) i.next()).accept(canvas);
   }

   /**
    * The untyped entry casts its argument to Canvas.
    */
   public void accept(Object o) {
      this.accept((Canvas)o);
   }
}
