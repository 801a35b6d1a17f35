package unnamed;

import java.util.List;

public class RangeHeader extends SizedItem {
    private List preList;
    private BaseNode2 mainNode;
    private List postList;

    public RangeHeader(int originX,List preList,BaseNode2 mainNode,List postList,int originY) {
        super(originX,originY);
        this.preList = preList;
        this.mainNode = mainNode;
        this.postList = postList;
    }

    public void visitChildren(Canvas canvas) {
        for(BaseNode2 item : (List<BaseNode2>) this.preList) {
            item.accept(canvas);
        }
        if(this.mainNode != null) {
            this.mainNode.accept(canvas);
        }
        for(BaseNode2 item : (List<BaseNode2>) this.postList) {
            item.accept(canvas);
        }
    }

    public void accept(Object canvas) {
        visitChildren((Canvas) canvas);
    }

    public BaseNode2 getBody() {
        return this.mainNode;
    }
}
