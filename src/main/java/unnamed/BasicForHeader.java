package unnamed;

import java.util.List;

public class BasicForHeader extends ForHeader {
    private List preList;
    private SyntaxNode mainNode;
    private List postList;

    public BasicForHeader(int originX,List preList,SyntaxNode mainNode,List postList,int originY) {
        super(originX,originY);
        this.preList = preList;
        this.mainNode = mainNode;
        this.postList = postList;
    }

    public void visitChildren(Canvas canvas) {
        for(SyntaxNode item : (List<SyntaxNode>) this.preList) {
            item.accept(canvas);
        }
        if(this.mainNode != null) {
            this.mainNode.accept(canvas);
        }
        for(SyntaxNode item : (List<SyntaxNode>) this.postList) {
            item.accept(canvas);
        }
    }

    public void accept(Object canvas) {
        visitChildren((Canvas) canvas);
    }

    public SyntaxNode getBody() {
        return this.mainNode;
    }
}
