package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted name in an expression, one NamedType a part.
 */
class NamedReference {
    List parts;
    String text;
    TokenSpan span;

    NamedReference(String name, TokenSpan span) {
        parts = new ArrayList();
        parts.add(new NamedType(name, span, span));
        this.span = span;
    }

    public String toString() {
        return describeUpTo(parts.size());
    }

    String describeUpTo(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) result.append('.');
            result.append(NamedType.getName((NamedType) parts.get(i)));
        }
        return result.toString();
    }
}
