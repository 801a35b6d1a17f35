package unnamed;

import java.util.List;

public class TryStatement extends SizedItem {
    private List preList;
    private BaseNode2 mainNode;
    private List postList;

    public TryStatement(int originX,List preList,BaseNode2 mainNode,List postList,int originY) {
        super(originX,originY);
        this.preList = preList;
        this.mainNode = mainNode;
        this.postList = postList;
    }

    public void visitChildren(Canvas canvas) {
        for(BaseNode2 item : (List<BaseNode2>) this.preList) {
            item.visit(canvas);
        }
        if(this.mainNode != null) {
            this.mainNode.visit(canvas);
        }
        for(BaseNode2 item : (List<BaseNode2>) this.postList) {
            item.visit(canvas);
        }
    }

    public BaseNode2 getBody() {
        return this.mainNode;
    }
}
