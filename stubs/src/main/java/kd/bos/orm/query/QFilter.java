// Stand-in of the kd.bos platform: a query condition, evaluated on stored rows left to right.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<String> connectors = new ArrayList<>();
    private final List<QFilter> nested = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        connectors.add("and");
        nested.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(String property, String cp, Object value) {
        connectors.add("or");
        nested.add(new QFilter(property, cp, value));
        return this;
    }

    public boolean matches(DynamicObject row) {
        boolean result = compare(row.get(property));
        for (int i = 0; i < nested.size(); i++) {
            boolean next = nested.get(i).matches(row);
            result = "and".equals(connectors.get(i)) ? result && next : result || next;
        }
        return result;
    }

    private boolean compare(Object actual) {
        switch (cp) {
            case "=":
                return same(actual, value);
            case "in":
                return values().stream().anyMatch(v -> same(actual, v));
            case "not in":
                return values().stream().noneMatch(v -> same(actual, v));
            case "<=":
                return actual != null && order(actual, value) <= 0;
            case ">=":
                return actual != null && order(actual, value) >= 0;
            default:
                // Only =, in, not in, <= and >= are evaluated in this stub; other operators that
                // the platform's QFilter accepts, such as like or !=, throw here.
                throw new IllegalArgumentException("unsupported operator: " + cp);
        }
    }

    private Collection<?> values() {
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
    }

    private static boolean same(Object actual, Object expected) {
        return String.valueOf(actual).equals(String.valueOf(expected));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int order(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return Double.compare(((Number) actual).doubleValue(), ((Number) expected).doubleValue());
        }
        return ((Comparable) actual).compareTo(expected);
    }

    @Override
    public String toString() {
        Object shown = value instanceof Object[] ? Arrays.toString((Object[]) value) : value;
        StringBuilder text = new StringBuilder(property + " " + cp + " " + shown);
        for (int i = 0; i < nested.size(); i++) {
            QFilter next = nested.get(i);
            text.append(' ').append(connectors.get(i)).append(' ')
                    .append(next.nested.isEmpty() ? next.toString() : "(" + next + ")");
        }
        return text.toString();
    }
}
