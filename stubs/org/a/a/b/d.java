// Stand-in for org.a.a.b.d, an obfuscated outside class: a named variable (name and value) handed
// to the expression evaluator that computes activity rules.
package org.a.a.b;

public class d {
    public final String name;
    public final Object value;

    private d(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static d a(String name, Object value) {
        return new d(name, value);
    }
}
