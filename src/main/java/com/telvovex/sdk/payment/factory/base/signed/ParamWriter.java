/*
 * Lets subclasses append a parameter as &k="v", e.g. k=a and v=b give &a="b"; a null or empty
 * value appends nothing.
 */
package com.telvovex.sdk.payment.factory.base.signed;

import java.text.MessageFormat;

public abstract class ParamWriter<T> {
    protected static void appendParam(StringBuilder sb, String k, String v) {
        if (v == null || v.length() == 0) {
            return;
        }

        sb.append("&" + MessageFormat.format("{0}=\"{1}\"", k, v));
    }
}
