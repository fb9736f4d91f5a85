// Stands in for io.realm.RealmQuery (Realm Java): filters a snapshot of stored objects by their
// fields, read by reflection. Conditions join left to right; or() joins the next one with OR.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final List<E> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, List<E> source) {
        this.realm = realm;
        this.source = new ArrayList<>(source);
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(o -> Objects.equals(value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(o -> Objects.equals(value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(o -> Objects.equals(value(o, field), value));
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return add(o -> ((Number) value(o, field)).doubleValue() > value);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(o -> {
            Object v = value(o, field);
            if (v == null) return false;
            // Any letters are lower-cased in the default locale. Realm's case-insensitive matching
            // covers only Latin-1 letters.
            return casing == Case.INSENSITIVE
                    ? v.toString().toLowerCase().contains(value.toLowerCase())
                    : v.toString().contains(value);
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().or = true;
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group.test != null ? group.test : o -> true);
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<E> byField = Comparator.comparing(o -> (Comparable<Object>) value(o, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public Number sum(String field) {
        // Values are added as long, so fractions are dropped. Realm sums float and double fields
        // as a Double.
        long sum = 0;
        for (E o : matches()) {
            sum += ((Number) value(o, field)).longValue();
        }
        return sum;
    }

    public long count() {
        return matches().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches());
    }

    public E findFirst() {
        List<E> all = matches();
        return all.isEmpty() ? null : all.get(0);
    }

    private List<E> matches() {
        Predicate<Object> test = groups.getLast().test;
        List<E> result = new ArrayList<>();
        for (E o : source) {
            if (test == null || test.test(o)) result.add(o);
        }
        if (order != null) result.sort(order);
        return result;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        group.test = group.test == null ? condition
                : group.or ? group.test.or(condition) : group.test.and(condition);
        group.or = false;
        return this;
    }

    /** Reads a field of the object or of its superclasses; an unknown name throws. */
    static Object value(Object o, String field) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + field);
    }

    private static class Group {
        Predicate<Object> test;
        boolean or;
    }
}
